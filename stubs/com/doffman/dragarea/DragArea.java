/*
 * Stand-in for the drag-and-drop library com.doffman.dragarea, which no registry serves here: a
 * small working drag area holding only what the app calls.
 */
package com.doffman.dragarea;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A frame in which a drag can start from a touch on any child. Once a drag has started, the area
 * takes the rest of the touch stream, draws the shadow under the finger (only sideways when set
 * so) and tells every registered listener: STARTED, LOCATION on each move, DROP on release, then
 * ENDED, with the finger's x in the area's coordinates.
 */
public class DragArea extends FrameLayout {

    private final Map<View, DragAreaListener> listeners = new LinkedHashMap<View, DragAreaListener>();
    private boolean horizontalOnly = false;
    private boolean dragging = false;
    private Bitmap shadow = null;
    private Point shadowTouch = new Point();
    private float downX = 0, downY = 0;
    private float fingerX = 0, fingerY = 0;

    public DragArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers a drag listener for a view of the area.
     */
    public void addDragListener(View view, DragAreaListener listener) {
        listeners.put(view, listener);
    }

    public void setHorizontalOnly(boolean horizontalOnly) {
        this.horizontalOnly = horizontalOnly;
    }

    /**
     * Starts a drag at the last touch-down, showing the builder's shadow.
     */
    public void startDrag(Object data, ShadowBuilder shadowBuilder) {
        Point size = new Point();
        shadowTouch = new Point();
        shadowBuilder.onProvideShadowMetrics(size, shadowTouch);
        shadow = null;
        if (size.x > 0 && size.y > 0) {
            shadow = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
            shadowBuilder.onDraw(new Canvas(shadow));
        }
        fingerX = downX;
        fingerY = downY;
        dragging = true;
        send(DragEvent.ACTION_DRAG_STARTED);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!dragging) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            }
            return super.dispatchTouchEvent(ev);
        }
        fingerX = ev.getX();
        if (!horizontalOnly) {
            fingerY = ev.getY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                send(DragEvent.ACTION_DRAG_LOCATION);
                break;
            case MotionEvent.ACTION_UP:
                send(DragEvent.ACTION_DROP);
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void endDrag() {
        dragging = false;
        shadow = null;
        send(DragEvent.ACTION_DRAG_ENDED);
    }

    private void send(int action) {
        DragAreaEvent event = new DragAreaEvent(action, (int) fingerX);
        for (Map.Entry<View, DragAreaListener> entry : listeners.entrySet()) {
            entry.getValue().onDrag(entry.getKey(), event);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragging && shadow != null) {
            canvas.drawBitmap(shadow, fingerX - shadowTouch.x, fingerY - shadowTouch.y, null);
        }
    }
}
