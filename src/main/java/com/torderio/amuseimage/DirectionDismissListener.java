/*
 * Attached to an arrow's fade-out animation. Only its end does anything, and it touches only the
 * ImageView given at construction.
 */
package com.torderio.amuseimage;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Clears the arrow's image once it has faded out; animateDirections sets it again next time.
 */
class DirectionDismissListener implements Animation.AnimationListener {
    final MainActivity activity;
    private final ImageView imageView;

    DirectionDismissListener(MainActivity context, ImageView view) {
        activity = context;
        imageView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With a null bitmap the view shows nothing until an image is set on it again.
        imageView.setImageBitmap(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
