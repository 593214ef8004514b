/*
 * Applies the tapped entry of the effect strip to the workspace photo, or restores the untouched
 * source.
 */
package com.torderio.amuseimage;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

class WorkSpaceEffectItemListener implements AdapterView.OnItemClickListener {
    final WorkSpaceActivity activity;

    WorkSpaceEffectItemListener(WorkSpaceActivity context) {
        activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 clears decorationName and restores sourceBitmap. Other positions read the adapter
        // item one before them.
        if (position != 0) {
            // Effect taps are ignored while no source bitmap is loaded.
            if (activity.sourceBitmap != null) {
                activity.decorationName = "assets://" + parent.getAdapter().getItem(position - 1);

                activity.applyEffect("" + parent.getAdapter().getItem(position - 1));

            }
        } else {
            activity.decorationName = null;
            activity.photoEditLayout.setImageBitmap(activity.sourceBitmap);
        }
    }
}
