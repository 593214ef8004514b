/*
 * Stand-in for the horizontal list view library it.sephiroth.android.library, which no registry
 * serves here: a small working horizontal list holding only what the app calls.
 */
package it.sephiroth.android.library.a.a;

import android.view.ActionMode;

/**
 * Action mode callback of a list in multi-choice mode, told when an item's checked state changes.
 */
public interface a_2 extends ActionMode.Callback {
    void a(ActionMode mode, int position, long id, boolean checked);
}
