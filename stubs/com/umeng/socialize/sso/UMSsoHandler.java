/*
 * Stand-in for the Umeng SDK, which no registry serves here: plain local replacements for its
 * remote services, holding only what the app calls. Nothing goes over the network.
 */
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Finishes a platform's sign-in when its sign-in screen returns with this handler's request code.
 */
public class UMSsoHandler {
    private static final int REQUEST_CODE_BASE = 5600;
    private final SHARE_MEDIA platform;

    public UMSsoHandler(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public int getRequestCode() {
        return REQUEST_CODE_BASE + platform.ordinal();
    }

    /**
     * The stand-in signs in without a platform screen, so no result arrives to finish.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.i("UMSsoHandler", platform + " result " + resultCode);
    }
}
