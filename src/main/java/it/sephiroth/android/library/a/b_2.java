package it.sephiroth.android.library.a;

import android.os.Build;
import android.util.Log;
import android.view.View;

/**
 * Creates a view helper suited to the current
 * android platform version
 */
public class b_2 {
    private static final String a = "ViewHelper";

    public static abstract class a_2 {
        protected View a;

        protected a_2(View view) {
            this.a = view;
            // Logs which implementation was created.
            Log.i(b_2.a, getClass().getSimpleName());
        }

        abstract public void a(int x);
        abstract public boolean a();
        abstract public void a(Runnable runnable);
    }

    /**
     * Checks run from the highest level down, since Jelly Bean also passes the Ice Cream Sandwich
     * test. Older platforms get b.
     */
    public static final a_2 a(View view) {
        final int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return new it.sephiroth.android.library.a.c.a_2(view);
        } else if (sdk >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new it.sephiroth.android.library.a.b.a_2(view);
        } else {
            return new b(view);
        }
    }

    public static class b extends a_2 {

        public b(View view) {
            super(view);
        }

        @Override
        public void a(int x) {
            Log.d(b_2.a, "setScrollX: " + x);
            // Only X changes; the current Y scroll is kept.
            a.scrollTo(x, a.getScrollY());
        }

        @Override
        public boolean a() {
            // This implementation always answers false.
            return false;
        }

        @Override
        public void a(Runnable runnable) {
            // Runs the runnable through the view's message queue.
            a.post(runnable);
        }
    }
}
