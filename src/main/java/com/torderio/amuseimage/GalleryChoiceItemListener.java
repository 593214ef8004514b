/*
 * Handles taps on GalleryActivity's strip of chosen images. The strip's item position indexes the
 * selection directly, so both must list the images in the same order.
 */
package com.torderio.amuseimage;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

class GalleryChoiceItemListener implements AdapterView.OnItemClickListener {
    final GalleryActivity activity;

    GalleryChoiceItemListener(GalleryActivity context) {
        activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the tapped selection by position, then redraws the selected strip.
        activity.removeSelectedAt(position);
        activity.refreshSelectedView();
    }
}
