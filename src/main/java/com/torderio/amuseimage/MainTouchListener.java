/*
 * Begins a drag of the main screen's logo on touch-down: it records the horizontal centre of the
 * touched view as the drag start, enables the logo's drawing cache, then calls beginDrag.
 */
package com.torderio.amuseimage;

import android.view.MotionEvent;
import android.view.View;

class MainTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    MainTouchListener(MainActivity context) {
        activity = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.dragging = true;
                // The centre is measured in the parent's coordinates, e.g. a view with left 100
                // and width 60 gives dragStartX 130.
                activity.dragStartX = v.getLeft() + v.getWidth() / 2;
                activity.logo.setDrawingCacheEnabled(true);
                activity.beginDrag();
                break;
            default:
                break;
        }
        // Returning true for every event, including down, keeps the rest of the gesture coming to
        // this listener.
        return true;
    }
}
