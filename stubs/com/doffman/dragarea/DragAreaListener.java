/*
 * Stand-in for the drag-and-drop library com.doffman.dragarea, which no registry serves here: a
 * small working drag area holding only what the app calls.
 */
package com.doffman.dragarea;

import android.view.View;

/**
 * Told of each step of a drag in its area.
 */
public interface DragAreaListener {
    void onDrag(View v, DragAreaEvent event);
}
