/*
 * Starts an image save each time WorkSpaceActivity's save control is clicked. SaveImageTask is an
 * inner class, so it is created through the activity instance it belongs to.
 */
package com.torderio.amuseimage;

import android.view.View;

class WorkSpaceSaveClickListener implements View.OnClickListener {
    final WorkSpaceActivity activity;

    WorkSpaceSaveClickListener(WorkSpaceActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        // A new task is created on each click, because an AsyncTask instance can execute only
        // once.
        activity.new SaveImageTask().execute();
    }
}
