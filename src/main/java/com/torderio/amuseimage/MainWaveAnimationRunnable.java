/*
 * Wraps an AnimationSet as a Runnable that starts it on MainActivity's wave. wave is read when run
 * is called, so it must be set by then.
 */
package com.torderio.amuseimage;

import android.view.animation.AnimationSet;

class MainWaveAnimationRunnable implements Runnable {
    final MainActivity activity;
    private final AnimationSet animationSet;

    MainWaveAnimationRunnable(MainActivity context, AnimationSet set) {
        activity = context;
        animationSet = set;
    }

    @Override
    public void run() {
        // Starts the given animation set on the activity's wave view.
        activity.wave.startAnimation(animationSet);
    }

}
