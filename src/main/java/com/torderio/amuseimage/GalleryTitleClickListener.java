/*
 * Opens the album popup when the view with id tv_ablumn_name is clicked; clicks from any other
 * view id fall through the switch and do nothing.
 */
package com.torderio.amuseimage;

import android.view.View;

class GalleryTitleClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryTitleClickListener(GalleryActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ablumn_name:
                activity.showAblumnPopup();
                break;
        }
    }

}
