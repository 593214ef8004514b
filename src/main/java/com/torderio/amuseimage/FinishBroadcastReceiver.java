/*
 * Finishes the activity it was built for whenever a broadcast it is registered for arrives; the
 * intent is ignored, so the filters chosen at registration decide which screens close.
 */
package com.torderio.amuseimage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishBroadcastReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    FinishBroadcastReceiver(BaseActivity context) {
        super();
        activity = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
