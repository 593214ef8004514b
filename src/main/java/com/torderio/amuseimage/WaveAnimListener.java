/*
 * Listens on the wave animation. Only its end acts, and it hands on to
 * MainActivity.animateDirections.
 */
package com.torderio.amuseimage;

import android.view.animation.Animation;

/**
 * Shows the direction arrows once the wave has faded, unless a drag has begun meanwhile.
 */
class WaveAnimListener implements Animation.AnimationListener {
    final MainActivity activity;

    WaveAnimListener(MainActivity context) {
        activity = context;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // dragging is read at the end, not the start, so a drag begun while the wave runs still
        // stops the arrows.
        if (!activity.dragging) {
            activity.animateDirections();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
