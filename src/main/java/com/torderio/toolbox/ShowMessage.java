/*
 * Looks up AIApplication's current activity at call time and posts the toast to that activity's UI
 * thread. runOnUiThread runs it at once when the caller is already on that thread.
 */
package com.torderio.toolbox;

import android.app.Activity;
import android.widget.Toast;

import com.torderio.amuseimage.AIApplication;

/**
 * Short toasts on the activity the application reports as current, from any thread.
 */
public final class ShowMessage {

    private ShowMessage() {
    }

    public static void toastMsg(final String msg) {
        final Activity activity = AIApplication.getInstance().getCurrentActivity();
        // With no current activity, the message is dropped silently.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
