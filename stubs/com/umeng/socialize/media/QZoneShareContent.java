/*
 * Stand-in for the Umeng SDK, which no registry serves here: plain local replacements for its
 * remote services, holding only what the app calls. Nothing goes over the network.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Content shared to QZONE.
 */
public class QZoneShareContent extends BaseShareContent {
    private String text = null;

    public QZoneShareContent(UMImage image) {
        super(image, SHARE_MEDIA.QZONE);
    }

    public void setShareContent(String text) {
        this.text = text;
    }
}
