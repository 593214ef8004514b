/*
 * Thin wrappers over android.util.Log that share one tag and check BuildFlags.debugEnabled on
 * every call.
 */
package com.torderio.toolbox;

import android.util.Log;

import com.torderio.amuseimage.BuildFlags;

/**
 * Log output that is written only while BuildFlags.debugEnabled is set.
 */
public final class DLog {
    private static final String TAG = "AmuseImage";

    private DLog() {
    }

    public static void i(String msg) {
        if (BuildFlags.debugEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (BuildFlags.debugEnabled) {
            Log.v(TAG, msg);
        }
    }

    public static void e(String msg) {
        // Delegates to the two-argument form, so the debug check lives in one place.
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (BuildFlags.debugEnabled) {
            Log.e(tag, msg);
        }
    }
}
