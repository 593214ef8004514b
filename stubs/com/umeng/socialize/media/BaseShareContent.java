/*
 * Stand-in for the Umeng SDK, which no registry serves here: plain local replacements for its
 * remote services, holding only what the app calls. Nothing goes over the network.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * What is shared to one platform: an image and the link it leads to.
 */
public abstract class BaseShareContent {
    private final UMImage image;
    private final SHARE_MEDIA platform;
    private String targetUrl = null;

    BaseShareContent(UMImage image, SHARE_MEDIA platform) {
        this.image = image;
        this.platform = platform;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public UMImage getShareImage() {
        return image;
    }

    public SHARE_MEDIA getTargetPlatform() {
        return platform;
    }
}
