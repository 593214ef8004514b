package com.torderio.amuseimage;

import android.view.View;

class HelpFinishClickListener implements View.OnClickListener {
    final HelpActivity.ImagePagerAdapter activity;

    HelpFinishClickListener(HelpActivity.ImagePagerAdapter context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        // Reaches the activity through the pager adapter and commits no_first=true synchronously
        // before opening the start screen.
        activity.activity.preferencesEditor.putBoolean("no_first", true);
        activity.activity.preferencesEditor.commit();
        activity.activity.openStartActivity();
    }
}
