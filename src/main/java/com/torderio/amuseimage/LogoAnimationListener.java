/*
 * Continues the start screen's animation chain. When the animation it listens to ends, it posts a
 * shrink of the logo to the UI thread and then calls MainActivity.animateWave. Both steps depend
 * on MainActivity's dragging flag.
 */
package com.torderio.amuseimage;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Ends the logo pulse: shrinks the logo back to its size and sends out the wave, unless a drag has
 * begun meanwhile.
 */
class LogoAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    LogoAnimationListener(MainActivity context) {
        activity = context;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A drag stops the chain here, so neither the shrink nor the wave runs.
        if (activity.dragging) {
            return;
        }
        // Scales from 1.2 to 1.0 on both axes around the logo's centre (pivot at 0.5 of its own
        // size). It runs for 200 ms and speeds up toward the end.
        ScaleAnimation logoShrinkAnima = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // true makes the set's children share the interpolator set on the set.
        AnimationSet logoShrinkAnimSet = new AnimationSet(true);
        logoShrinkAnimSet.addAnimation(logoShrinkAnima);
        logoShrinkAnimSet.setDuration(200);
        logoShrinkAnimSet.setInterpolator(new AccelerateInterpolator());
        activity.runOnUiThread(new LogoShrinkAnimationRunnable(this, logoShrinkAnimSet));
        activity.animateWave();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
