/*
 * Moves a view by changing its translation, and measures the pinch for subclasses, which override
 * scale to apply it. State recorded on ACTION_DOWN and ACTION_POINTER_DOWN is kept in fields and
 * read by later ACTION_MOVE events, so one instance tracks one gesture at a time.
 */
package com.torderio.toolbox;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling for a sticker: one finger drags the view, two fingers pinch and report the
 * ratio of their distance to the distance when the second finger went down through scale().
 */
public class DecoraTouchListener implements View.OnTouchListener {

    public static class TransformInfo {
        /**
         * A ratio to the span when the second finger went down, not to the previous move; 1 means
         * unchanged.
         */
        public float deltaScale = 1f;
    }

    private float downRawX = 0, downRawY = 0;
    private float startTranslationX = 0, startTranslationY = 0;
    private float startSpan = 0;
    /** set once a second finger joined the gesture; dragging stays off until the next down */
    private boolean multiTouch = false;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates don't change when the view itself moves.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The starting translation is stored so that each move applies the finger's total
                // travel instead of adding up per-event steps.
                startTranslationX = view.getTranslationX();
                startTranslationY = view.getTranslationY();
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                startSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!multiTouch) {
                    // For example, with start translation 10, down at raw x 200 and the finger now
                    // at 260, the translation becomes 10 + 260 - 200 = 70.
                    view.setTranslationX(startTranslationX + event.getRawX() - downRawX);
                    view.setTranslationY(startTranslationY + event.getRawY() - downRawY);
                } else if (event.getPointerCount() > 1 && startSpan > 0) {
                    TransformInfo info = new TransformInfo();
                    // For example, fingers 100 px apart at the second down and 150 px apart now
                    // give 1.5.
                    info.deltaScale = span(event) / startSpan;
                    scale(view, info);
                }
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so the view receives every later event of it.
        return true;
    }

    private static float span(MotionEvent event) {
        // With fewer than two pointers there is no distance, and 0 keeps startSpan from being
        // used.
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Called on each two-finger move; subclasses apply the scale.
     */
    public void scale(View view, TransformInfo info) {
    }
}
