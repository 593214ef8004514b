/*
 * Stand-in for the drag-and-drop library com.doffman.dragarea, which no registry serves here: a
 * small working drag area holding only what the app calls.
 */
package com.doffman.dragarea;

/**
 * What a drag listener is told: the action (a DragEvent.ACTION_* code) and the finger's x.
 */
public class DragAreaEvent {
    private final int action;
    private final int x;

    DragAreaEvent(int action, int x) {
        this.action = action;
        this.x = x;
    }

    public int getAction() {
        return action;
    }

    public int getX() {
        return x;
    }
}
