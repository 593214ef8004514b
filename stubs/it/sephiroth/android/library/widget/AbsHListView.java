/*
 * Stand-in for the horizontal list view library it.sephiroth.android.library, which no registry
 * serves here: a small working horizontal list holding only what the app calls.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.widget.ListAdapter;

/**
 * Base of the horizontal list. The stand-in has no choice mode, so no item is ever checked.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

    /** the running multi-choice action mode, if any */
    public ActionMode choiceActionMode = null;

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the checked items; there are none without a choice mode.
     */
    public void clearChoices() {
    }

    public int getCheckedItemCount() {
        return 0;
    }
}
