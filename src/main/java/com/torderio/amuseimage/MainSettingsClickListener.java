/*
 * Opens the settings screen from the main screen on click; the main screen is not finished, so it
 * stays underneath.
 */
package com.torderio.amuseimage;

import android.content.Intent;
import android.view.View;

class MainSettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainSettingsClickListener(MainActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getActivity(), SettingActivity.class);
        activity.getActivity().startActivity(intent);
    }
}
