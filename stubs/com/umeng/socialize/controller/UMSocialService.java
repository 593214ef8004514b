/*
 * Stand-in for the Umeng SDK, which no registry serves here: plain local replacements for its
 * remote services, holding only what the app calls. Nothing goes over the network.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.media.BaseShareContent;

import java.io.File;
import java.util.EnumMap;

/**
 * Sign-in and sharing. Signing in binds the platform on this device at once; sharing succeeds
 * (200) when the content set for the platform holds an image file that exists.
 */
public class UMSocialService {
    private static final int CODE_SUCCESS = 200;
    private static final int CODE_NO_IMAGE = 40002;
    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private final EnumMap<SHARE_MEDIA, BaseShareContent> contents =
            new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /**
     * Would show the SDK's share board; the app shows its own platform list instead.
     */
    public void openShare(Activity activity, boolean forceLogin) {
        Log.i("UMSocialService", "share board for " + descriptor);
    }

    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    public void directShare(Activity activity, SHARE_MEDIA platform,
            SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        BaseShareContent content = contents.get(platform);
        boolean hasImage = content != null && content.getShareImage() != null
                && new File(content.getShareImage().getPath()).isFile();
        listener.onComplete(platform, hasImage ? CODE_SUCCESS : CODE_NO_IMAGE,
                new SocializeEntity(descriptor));
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform,
            SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        OauthHelper.saveAuthenticated(context, platform);
        Bundle value = new Bundle();
        value.putString("platform", platform.name());
        listener.onComplete(value, platform);
    }
}
