/*
 * Handles taps in the graffiti strip: it clears the drawing, selects the default colour, or
 * selects a colour taken from the adapter.
 */
package com.torderio.amuseimage;

import android.view.View;

import com.torderio.adapter.GraffitiListAdapter;
import com.torderio.toolbox.DLog;

import it.sephiroth.android.library.widget.AdapterView;

class WorkSpaceGraffitiItemListener implements AdapterView.OnItemClickListener {
    final WorkSpaceActivity activity;

    WorkSpaceGraffitiItemListener(WorkSpaceActivity context) {
        activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GraffitiListAdapter adapter = (GraffitiListAdapter) parent.getAdapter();
        // Position 0 is the clear action, not a colour, so it is never marked selected and the
        // highlight stays on the current colour.
        if (position != 0) {
            adapter.select(position);
        }
        if (position == 0) {
            DLog.i("clear graffiti");
            activity.photoEditLayout.clearDrawing();
        } else if (position == 1) {
            // Position 1 passes the "_default" key instead of an adapter colour; positions 2 and
            // up read adapter.getColor(position).
            activity.photoEditLayout.setGraffitiColor("_default");
        } else {
            activity.photoEditLayout.setGraffitiColor(adapter.getColor(position));
        }
    }
}
