/*
 * Listens on the right arrow's slide animation: its end passes MainActivity.directionRight to
 * dismissDirection, and start and repeat do nothing.
 */
package com.torderio.amuseimage;

import android.view.animation.Animation;

/**
 * Fades the right arrow out when its slide has ended.
 */
class RightDirectionListener implements Animation.AnimationListener {
    final MainActivity activity;

    RightDirectionListener(MainActivity context) {
        activity = context;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // directionRight is read when the animation ends, so it must still be set at that point.
        activity.dismissDirection(activity.directionRight);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
