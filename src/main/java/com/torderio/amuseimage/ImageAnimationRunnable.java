/*
 * Starts a prepared AnimationSet on an ImageView when run, so the start can be posted to a handler
 * or view and happen later rather than at construction.
 */
package com.torderio.amuseimage;

import android.view.animation.AnimationSet;
import android.widget.ImageView;

class ImageAnimationRunnable implements Runnable {
    final MainActivity activity;
    private final ImageView imageView;
    private final AnimationSet animationSet;

    ImageAnimationRunnable(MainActivity context, ImageView view, AnimationSet set) {
        activity = context;
        imageView = view;
        animationSet = set;
    }

    @Override
    public void run() {
        imageView.startAnimation(animationSet);
    }

}
