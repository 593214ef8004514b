/*
 * Turns a tap on a gallery grid cell into an action: taking a photo, opening the workspace for one
 * image, or adding an image to a multi-selection, depending on the gallery's mode.
 */
package com.torderio.amuseimage;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryActivity activity;

    GalleryItemClickListener(GalleryActivity context) {
        activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In this mode, position 0 takes a photo and image positions are shifted by one, so
        // position 3 opens imagePaths.get(2).
        if (activity.isSingleAllPics()) {
            if (position == 0) {
                activity.takePhoto();
            } else {
                activity.openWorkSpace(activity.imagePaths.get(position - 1));
            }
        } else {
            // Outside that mode, positions map straight onto imagePaths. Any selectMode other than
            // SINGLE or MULTIPLE does nothing.
            switch (activity.selectMode) {
                case SINGLE:
                    activity.openWorkSpace(activity.imagePaths.get(position));
                    break;
                case MULTIPLE:
                    activity.addSelectedPath(activity.imagePaths.get(position));
                    // The selection view is refreshed after each addition so that it shows the
                    // updated selection.
                    activity.refreshSelectedView();
                    break;
            }
        }
    }
}
