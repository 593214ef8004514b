/*
 * Stand-in for the horizontal list view library it.sephiroth.android.library, which no registry
 * serves here: a small working horizontal list holding only what the app calls.
 */
package it.sephiroth.android.library.util.v11;

import android.view.ActionMode;

/**
 * Action mode callback of a list in multi-choice mode, told when an item's checked state changes.
 */
public interface MultiChoiceModeListener extends ActionMode.Callback {
    void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
}
