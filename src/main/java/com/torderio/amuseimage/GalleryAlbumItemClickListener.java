/*
 * Handles a tap in the album list: it marks the album selected, shows its name as the title,
 * reloads the grid with that album's images and closes the album popup.
 */
package com.torderio.amuseimage;

import android.view.View;
import android.widget.AdapterView;

class GalleryAlbumItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryActivity activity;

    GalleryAlbumItemClickListener(GalleryActivity context) {
        activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before the adapter exists are ignored. The position indexes ablumnItems directly,
        // so that list must be in the same order as the adapter.
        if (activity.ablumnAdapter != null) {
            activity.ablumnAdapter.select(position);
            activity.setAblumnName(activity.ablumnItems.get(position).ablumnName);
            activity.loadImagesOf(activity.ablumnItems.get(position).ablumnName);
            activity.ablumnPopup.dismiss();
        }
    }
}
