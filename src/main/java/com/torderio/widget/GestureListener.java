/*
 * Tracks a drag on a WheelView by writing into its shared scroller, lastScrollX and scrollState
 * fields. A new touch stops any running scroll and records where it will end. Each scroll step
 * then restarts the scroller from that anchor, offset by how far the finger has moved, and applies
 * the offset at once.
 */
package com.torderio.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.torderio.toolbox.DLog;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final WheelView wheelView;

    GestureListener(WheelView view) {
        wheelView = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        DLog.i("onDown");
        if (wheelView.scrollState == WheelView.STATE_SCROLLING) {
            wheelView.scroller.forceFinished(true);
            wheelView.postInvalidate();
        }

        wheelView.scrollState = WheelView.STATE_IDLE;
        wheelView.lastScrollX = wheelView.scroller.getFinalX();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        DLog.i("onScroll");
        wheelView.scrollState = WheelView.STATE_SCROLLING;

        // Starts from lastScrollX plus the drag so far. For example, with lastScrollX 100 and the
        // finger moved from x 300 to 250, it starts at 150; the step's own distances are passed as
        // the deltas.
        wheelView.scroller.startScroll(wheelView.lastScrollX
                + (int) (e1.getX() - e2.getX()), 0, (int) distanceX,
                (int) distanceY);
        wheelView.computeScroll();

        return true;
    }

}
