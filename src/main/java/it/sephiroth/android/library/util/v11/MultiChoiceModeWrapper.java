/*
 * Passes every action-mode callback to a wrapped listener and keeps the list view's state in step
 * with it. Creating the mode switches long clicks off, and destroying it resets the list's choice
 * state and asks for a new layout. Finishing the mode when the last item is unchecked ends in
 * onDestroyActionMode, so that reset always runs. The list comes in through the constructor, and
 * setWrapped must be called before the first callback.
 */
package it.sephiroth.android.library.util.v11;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import it.sephiroth.android.library.widget.AbsHListView;

/**
 * Wraps an {@link MultiChoiceModeListener} so that the {@link AbsHListView} can update its
 * own state when the action mode is created or destroyed.
 */
public class MultiChoiceModeWrapper implements MultiChoiceModeListener {
    /**
     * The list whose fields choiceActionMode and dataChanged are written directly when the mode
     * ends.
     */
    private AbsHListView listView;
    /**
     * Null until setWrapped is called; every callback below dereferences it.
     */
    private MultiChoiceModeListener wrapped;

    public MultiChoiceModeWrapper(AbsHListView listView) {
        this.listView = listView;
    }

    /**
     * Must be set before any action mode starts. Every callback method forwards to it without a
     * null check.
     */
    public void setWrapped(MultiChoiceModeListener callback) {
        this.wrapped = callback;
    }

    /**
     * True once a wrapped callback has been set.
     */
    public boolean hasWrappedCallback() {
        return wrapped != null;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // When the wrapped callback creates the mode, long clicks on the list are switched off.
        // onDestroyActionMode switches them back on.
        if (wrapped.onCreateActionMode(mode, menu)) {
            // the callback made modifications we need to undo
            listView.setLongClickable(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return wrapped.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return wrapped.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The wrapped callback hears first, then the list state is reset and a new layout is
        // requested.
        wrapped.onDestroyActionMode(mode);
        // The mode is over, so the list drops its reference to it and its checked items. Marking
        // the data as changed and remembering the sync state before requestLayout makes that
        // layout pass treat the current children as out of date.
        listView.choiceActionMode = null;
        listView.clearChoices();
        listView.dataChanged = true;
        listView.rememberSyncState();
        listView.requestLayout();
        // in case it was set in onCreateActionMode
        listView.setLongClickable(true);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        wrapped.onItemCheckedStateChanged(mode, position, id, checked);
        // Unchecking the last checked item finishes the mode.
        if (listView.getCheckedItemCount() == 0) {
            // finish() leads the platform to call onDestroyActionMode, which resets the list as
            // above.
            mode.finish();
        }
    }
}
