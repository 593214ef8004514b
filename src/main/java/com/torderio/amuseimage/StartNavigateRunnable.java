/*
 * When run, opens the main screen and finishes the start screen, so going back from the main
 * screen does not return to it.
 */
package com.torderio.amuseimage;

import android.content.Intent;

class StartNavigateRunnable implements Runnable {
    final StartActivity activity;

    StartNavigateRunnable(StartActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity.getActivity(), MainActivity.class);
        activity.getActivity().startActivity(intent);
        activity.finish();
    }

}
