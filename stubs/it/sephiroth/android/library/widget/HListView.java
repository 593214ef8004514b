/*
 * Stand-in for the horizontal list view library it.sephiroth.android.library, which no registry
 * serves here: a small working horizontal list holding only what the app calls.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import it.sephiroth.android.library.util.ViewHelperFactory;

/**
 * Lays out one view per adapter item in a row, scrolls sideways with the finger and reports a
 * tap on an item to the item click listener. Item views are built again whenever the adapter's
 * data changes.
 */
public class HListView extends AbsHListView {

    private ListAdapter adapter = null;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };
    private final ViewHelperFactory.ViewHelper viewHelper = ViewHelperFactory.create(this);
    private final int touchSlop;
    private int contentWidth = 0;
    private float downX = 0, lastX = 0;
    private boolean scrolling = false;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        viewHelper.setScrollX(0);
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    private void buildItems() {
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each item view is built fresh with a null convertView, and every item gets a child
            // at once; the library's HListView lays out only the visible items and hands scrapped
            // views back to getView for reuse.
            View item = adapter.getView(i, null, this);
            LayoutParams params = item.getLayoutParams();
            addViewInLayout(item, -1, params == null ? generateDefaultLayoutParams() : params, true);
        }
        dataChanged = false;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            buildItems();
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, unspecified, heightMeasureSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        height = Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        contentWidth = left + getPaddingRight();
        viewHelper.setScrollX(clampScroll(getScrollX()));
    }

    private int clampScroll(int x) {
        return Math.max(0, Math.min(x, contentWidth - getWidth()));
    }

    /**
     * The list takes every touch: moves scroll it, a touch that didn't scroll taps an item.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(x - downX) > touchSlop) {
                    scrolling = true;
                }
                if (scrolling) {
                    viewHelper.setScrollX(clampScroll(getScrollX() + (int) (lastX - x)));
                    lastX = x;
                }
                break;
            // Lifting the finger stops the scroll where it is, with no fling and no edge glow; the
            // library's HListView keeps scrolling with the finger's speed after release.
            case MotionEvent.ACTION_UP:
                if (!scrolling) {
                    tapAt((int) x + getScrollX());
                }
                scrolling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                scrolling = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void tapAt(int contentX) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (contentX >= child.getLeft() && contentX < child.getRight()) {
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }
}
