/*
 * Stand-in for the drag-and-drop library com.doffman.dragarea, which no registry serves here: a
 * small working drag area holding only what the app calls.
 */
package com.doffman.dragarea;

/**
 * What a drag listener is told: the action (a DragEvent.ACTION_* code) and the finger's x.
 */
public class a_2 {
    private final int action;
    private final int x;

    a_2(int action, int x) {
        this.action = action;
        this.x = x;
    }

    public int b() {
        return action;
    }

    public int c() {
        return x;
    }
}
