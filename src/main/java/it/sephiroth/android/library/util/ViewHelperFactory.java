/*
 * Picks one ViewHelper implementation by SDK_INT, so callers can scroll, check hardware
 * acceleration and post animation work without their own version checks. ViewHelperDefault covers
 * platforms below Ice Cream Sandwich with View calls that those platforms also have.
 */
package it.sephiroth.android.library.util;

import android.os.Build;
import android.util.Log;
import android.view.View;

/**
 * Creates a view helper suited to the current
 * android platform version
 */
public class ViewHelperFactory {
    private static final String LOG_TAG = "ViewHelper";

    public static abstract class ViewHelper {
        /**
         * The view every call acts on, fixed at construction.
         */
        protected View view;

        protected ViewHelper(View view) {
            this.view = view;
            // Logs which implementation was created.
            Log.i(LOG_TAG, getClass().getSimpleName());
        }

        abstract public void setScrollX(int x);
        abstract public boolean isHardwareAccelerated();
        abstract public void postOnAnimation(Runnable runnable);
    }

    /**
     * Checks run from the highest level down, since Jelly Bean also passes the Ice Cream Sandwich
     * test. Older platforms get ViewHelperDefault.
     */
    public static final ViewHelper create(View view) {
        // For example, SDK 15 fails the first test and passes the second, so it gets ViewHelper14.
        final int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return new it.sephiroth.android.library.util.v16.ViewHelper16(view);
        } else if (sdk >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new it.sephiroth.android.library.util.v14.ViewHelper14(view);
        } else {
            return new ViewHelperDefault(view);
        }
    }

    public static class ViewHelperDefault extends ViewHelper {

        public ViewHelperDefault(View view) {
            super(view);
        }

        @Override
        public void setScrollX(int x) {
            // Logged at debug level on every call, so frequent scrolling fills the log.
            Log.d(LOG_TAG, "setScrollX: " + x);
            // Only X changes; the current Y scroll is kept.
            view.scrollTo(x, view.getScrollY());
        }

        @Override
        public boolean isHardwareAccelerated() {
            // This implementation always answers false.
            return false;
        }

        /**
         * post runs the runnable on a later pass of the UI thread's queue, not tied to the next
         * animation frame.
         */
        @Override
        public void postOnAnimation(Runnable runnable) {
            // Runs the runnable through the view's message queue.
            view.post(runnable);
        }
    }
}
