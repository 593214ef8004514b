package com.torderio.amuseimage;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

class GalleryGridItemListener implements AdapterView.OnItemClickListener {
    final GalleryActivity activity;

    GalleryGridItemListener(GalleryActivity context) {
        activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the tapped selection by position, then redraws the selected strip.
        activity.removeSelectedAt(position);
        activity.refreshSelectedView();
    }
}
