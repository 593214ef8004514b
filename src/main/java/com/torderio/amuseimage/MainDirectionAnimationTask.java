/*
 * Wraps the two arrow animations in one Runnable, so they start in the same pass, left before
 * right.
 */
package com.torderio.amuseimage;

import android.view.animation.AnimationSet;

/**
 * Starts the left and right animations together on MainActivity's direction views, which must be
 * set before run.
 */
class MainDirectionAnimationTask implements Runnable {
	private final AnimationSet leftAnimation;
	private final AnimationSet rightAnimation;
	/**
	 * The direction views are read from this activity when the task runs, not when it is built.
	 */
	final MainActivity activity;

	MainDirectionAnimationTask(MainActivity activity, AnimationSet leftAni, AnimationSet rightAni) {
		this.activity = activity;
		leftAnimation = leftAni ;
		rightAnimation = rightAni ;
	}

	@Override
	public void run() {
		activity.directionLeft.startAnimation(leftAnimation);
		activity.directionRight.startAnimation(rightAnimation);
	}
}
