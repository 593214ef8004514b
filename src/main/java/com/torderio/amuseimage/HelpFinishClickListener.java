/*
 * Ends the help pages: it stores true under "no_first" in preferences, writes it with commit, then
 * opens the start screen.
 */
package com.torderio.amuseimage;

import android.view.View;

class HelpFinishClickListener implements View.OnClickListener {
    final HelpActivity.ImagePagerAdapter adapter;

    HelpFinishClickListener(HelpActivity.ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.preferencesEditor.putBoolean("no_first", true);
        // commit writes synchronously, so the flag is stored before navigation begins.
        adapter.activity.preferencesEditor.commit();
        adapter.activity.openStartActivity();
    }
}
