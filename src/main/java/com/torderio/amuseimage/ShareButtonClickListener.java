/*
 * On click, finishes every screen registered for the finish-other broadcast, leaving screens that
 * skip that filter open.
 */
package com.torderio.amuseimage;

import android.view.View;

class ShareButtonClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareButtonClickListener(ShareActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        activity.finishOtherActivities();
    }

}
