/*
 * Forwards a tap on its button to the gallery's openPuzzle and passes nothing from the clicked
 * view.
 */
package com.torderio.amuseimage;

import android.view.View;

class GalleryButtonClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryButtonClickListener(GalleryActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        activity.openPuzzle();
    }
}
