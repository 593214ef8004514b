/*
 * Stand-in for the drag-and-drop library com.doffman.dragarea, which no registry serves here: a
 * small working drag area holding only what the app calls.
 */
package com.doffman.dragarea;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * Builds the shadow shown under the finger during a drag.
 */
public interface ShadowBuilder {
    void onProvideShadowMetrics(Point size, Point touch);

    void onDraw(Canvas canvas);

    View getView();
}
