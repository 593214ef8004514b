/*
 * Stand-in for the Umeng SDK, which no registry serves here: plain local replacements for its
 * remote services, holding only what the app calls. Nothing goes over the network.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, by its file path.
 */
public class UMImage {
    private final String path;

    public UMImage(Context context, String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
