/*
 * Listens on the left arrow's slide animation: its end passes MainActivity.directionLeft to
 * dismissDirection, and start and repeat do nothing.
 */
package com.torderio.amuseimage;

import android.view.animation.Animation;

/**
 * Fades the left arrow out when its slide has ended.
 */
class LeftDirectionListener implements Animation.AnimationListener {
    final MainActivity activity;

    LeftDirectionListener(MainActivity context) {
        activity = context;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // directionLeft is read when the animation ends, so it must still be set at that point.
        activity.dismissDirection(activity.directionLeft);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
