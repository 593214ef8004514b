/*
 * Stand-in for the Umeng SDK, which no registry serves here: plain local replacements for its
 * remote services, holding only what the app calls. Nothing goes over the network.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Update check. No update server exists here, so no newer version is ever known: the check
 * answers "no update" through the listener, on the main thread.
 */
public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";
    private static final int STATUS_NO_UPDATE = 1;
    private static UmengUpdateListener listener = null;

    public static void setUpdateAutoPopup(boolean autoPopup) {
        Log.i(TAG, "auto popup " + autoPopup);
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        final UmengUpdateListener target = listener;
        Log.i(TAG, "update check : no newer version");
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            });
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        // Shows only the version number and an OK button, unlike the SDK's own dialog, which also
        // offers to download the new version.
        new AlertDialog.Builder(context)
                .setMessage("v" + response.version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
