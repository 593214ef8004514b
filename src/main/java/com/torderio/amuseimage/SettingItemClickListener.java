/*
 * Maps taps on the settings list to SettingActivity actions by row position alone.
 */
package com.torderio.amuseimage;

import android.view.View;
import android.widget.AdapterView;

/**
 * Rows of the settings list, in the order of R.array.setting_items.
 */
class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity context) {
        activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 checks for updates, 1 opens feedback and 2 opens the about screen. A reordered
        // string array must be matched here, and any row past 2 does nothing.
        switch (position) {
            case 0:
                activity.checkUpdate();
                break;
            case 1:
                activity.openFeedback();
                break;
            case 2:
                activity.openAbout();
                break;
            default:
                break;
        }
    }
}
