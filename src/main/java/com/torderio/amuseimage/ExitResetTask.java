/*
 * Clears MainActivity's pending-exit flag after a fixed delay, so the window for a second Back
 * press closes by itself.
 */
package com.torderio.amuseimage;

/**
 * Runs on its own thread after the first Back: once EXIT_WAIT has passed, a Back press only shows
 * the toast again.
 */
class ExitResetTask implements Runnable {
    /**
     * Delay in milliseconds.
     */
    private static final int EXIT_WAIT = 2000;
    final MainActivity activity;

    ExitResetTask(MainActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(EXIT_WAIT);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, and the flag is still cleared below.
            e.printStackTrace();
        }
        activity.exitPending = false;
    }
}
