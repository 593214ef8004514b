/*
 * Stand-in for the Umeng SDK, which no registry serves here: plain local replacements for its
 * remote services, holding only what the app calls. Nothing goes over the network.
 */
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * A social service's settings: its sign-in handlers, found by the request code of their result.
 */
public class SocializeConfig {
    private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }

    /**
     * Turns off the SDK's own toasts; the stand-in shows none.
     */
    public void closeToast() {
    }
}
