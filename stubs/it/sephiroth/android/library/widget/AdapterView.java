/*
 * Stand-in for the horizontal list view library it.sephiroth.android.library, which no registry
 * serves here: a small working horizontal list holding only what the app calls.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an adapter and report taps to an item click listener.
 */
public abstract class AdapterView<T extends Adapter> extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /** set when the adapter's data changed, so the item views are built again on the next pass */
    public boolean dataChanged = false;

    private OnItemClickListener onItemClickListener = null;

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Reports a tap on the item view at position; false when nobody listens.
     */
    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            return false;
        }
        // The listener is called with nothing around it, unlike the library's AdapterView, which
        // follows Android's in playing a click sound before the call and sending an accessibility
        // click event.
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    /**
     * Remembers the scroll position for the next rebuild. The stand-in keeps its scroll position
     * on rebuilds (clamped to the new content), so there is nothing to store.
     */
    public void rememberSyncState() {
    }
}
