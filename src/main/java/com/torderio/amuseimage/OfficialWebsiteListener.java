/*
 * Click handler on the about screen that hands AboutUsActivity.OFFICIAL_URL to whichever app views
 * that address.
 */
package com.torderio.amuseimage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the official website in a browser.
 */
class OfficialWebsiteListener implements View.OnClickListener {
    final AboutUsActivity activity;

    OfficialWebsiteListener(AboutUsActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        // startActivity throws ActivityNotFoundException when no installed app handles this
        // ACTION_VIEW intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AboutUsActivity.OFFICIAL_URL));
        activity.startActivity(intent);
    }
}
