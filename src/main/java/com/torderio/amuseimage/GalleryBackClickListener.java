/*
 * Closes the gallery screen when its back control is tapped, without confirmation or a result.
 */
package com.torderio.amuseimage;

import android.view.View;

class GalleryBackClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryBackClickListener(GalleryActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
