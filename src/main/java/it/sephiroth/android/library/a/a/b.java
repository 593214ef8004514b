package it.sephiroth.android.library.a.a;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import it.sephiroth.android.library.widget.AbsHListView;

/**
 * Wraps an {@link a_2} so that the {@link AbsHListView} can update its
 * own state when the action mode is created or destroyed.
 */
public class b implements a_2 {
    private AbsHListView b;
    private a_2 a;

    public b(AbsHListView listView) {
        this.b = listView;
    }

    /**
     * Must be set before any action mode starts. Every callback method forwards to it without a
     * null check.
     */
    public void a(a_2 callback) {
        this.a = callback;
    }

    /**
     * True once a wrapped callback has been set.
     */
    public boolean a() {
        return a != null;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // When the wrapped callback creates the mode, long clicks on the list are switched off.
        // onDestroyActionMode switches them back on.
        if (a.onCreateActionMode(mode, menu)) {
            // the callback made modifications we need to undo
            b.setLongClickable(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return a.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return a.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The wrapped callback hears first, then the list state is reset and a new layout is
        // requested.
        a.onDestroyActionMode(mode);
        b.u = null;
        b.a();
        b.aH = true;
        b.A();
        b.requestLayout();
        // in case it was set in onCreateActionMode
        b.setLongClickable(true);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void a(ActionMode mode, int position, long id, boolean checked) {
        a.a(mode, position, id, checked);
        // Unchecking the last checked item finishes the mode.
        if (b.getCheckedItemCount() == 0) {
            mode.finish();
        }
    }
}
