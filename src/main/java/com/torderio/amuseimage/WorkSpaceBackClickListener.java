/*
 * On back, asks the workspace whether there is something to save; if so it shows the exit dialog,
 * otherwise it closes the workspace immediately.
 */
package com.torderio.amuseimage;

import android.view.View;

class WorkSpaceBackClickListener implements View.OnClickListener {
    final WorkSpaceActivity activity;

    WorkSpaceBackClickListener(WorkSpaceActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        if (activity.canSave()) {
            activity.showExitDialog();
        } else {
            activity.finish();
        }
    }
}
