/*
 * Carries a prepared AnimationSet to the UI thread: LogoAnimationListener posts it through
 * runOnUiThread, and run starts it on MainActivity's logo.
 */
package com.torderio.amuseimage;

import android.view.animation.AnimationSet;

class LogoShrinkAnimationRunnable implements Runnable {
    final LogoAnimationListener owner;
    /**
     * LogoAnimationListener builds a new set for each posting, so each runnable starts its own
     * set.
     */
    private final AnimationSet animationSet;

    LogoShrinkAnimationRunnable(LogoAnimationListener owner, AnimationSet animationSet) {
        this.owner = owner;
        this.animationSet = animationSet;
    }

    @Override
    public void run() {
        // Starts the animation on the logo, reached through the owner listener's activity.
        owner.activity.logo.startAnimation(animationSet);
    }
}
