/*
 * Shows a horizontally scrolling row of text labels from a LabelProvider, with one TextView built
 * per label and laid out side by side. The current item is marked by drawing an indicator drawable
 * and a recoloured label over its column after the children draw. Measuring builds the children
 * once an adapter is set, layout places them, and touch handling keeps the scroll within the
 * content. The scroller, lastScrollX, scrollState, selectedRect and currentItem fields are
 * package-visible and shared with the gesture and click listeners.
 */
package com.torderio.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.torderio.amuseimage.R;
import com.torderio.toolbox.BitmapUtil;

public class WheelView extends ViewGroup {

    private final static int DEFAULT_VISIBLE_ITEMS = 5;

    public final static float BASE_VELOCITY = 600f;

    public int selectedColor = 0;
    public int textColor = 0xffff0000;
    public Drawable indicatorDrawable;

    static final int STATE_IDLE = 0;

    static final int STATE_SCROLLING = 1;


    /**
     * Used as the label views' text size and, multiplied by display density, to measure label
     * widths in getMinItemWidth.
     */
    private static int textSize = 16;

    /**
     * Taken from the first label view in buildItems; getTextRect and the highlight drawing use it,
     * so it is set only once children exist.
     */
    private Paint paint;

    private LabelProvider adapter = null;
    public int currentItem = 0;
    private int viewWidth = 0;
    int viewHeight = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    int itemWidth = 0;
    /**
     * Scroll x that a drag is measured from; set on touch down and on release or cancel.
     */
    int lastScrollX = 0;
    Scroller scroller = null;
    boolean scrolling = false;
    int scrollState = STATE_IDLE;
    /**
     * Current item's column in content coordinates: left = currentItem * itemWidth, one itemWidth
     * wide, full view height.
     */
    Rect selectedRect = null;
    private int verticalPadding = 8;
    private int horizontalPadding = 16;
    OnItemChangeListener itemChangeListener = null;
    /**
     * Total content width, count * itemWidth; the furthest allowed scroll is this minus
     * visibleItems * itemWidth.
     */
    private int rightBorder = 0;

    public WheelView(Context context) {
        super(context);
        initScroller(context);
    }

    public WheelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initScroller(context);

        // Attributes are read by index into the WheelView styleable: 1 for the selected color (red
        // default), 0 for the text color (black default) and 3 for the indicator drawable.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.WheelView);

        selectedColor = typedArray.getColor(1, Color.RED);
        textColor = typedArray.getColor(0, Color.BLACK);
        indicatorDrawable = typedArray.getDrawable(3);
        typedArray.recycle();
    }

    public static interface OnItemChangeListener {
        /**
         * @param id       id of the wheel view
         * @param position index of the newly selected item
         */
        public void onItemChanged(int id, int position);
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        itemChangeListener = listener;
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context);
    }

    public LabelProvider getAdapter() {
        return adapter;
    }

    public void setAdapter(LabelProvider adapter) {
        this.adapter = adapter;
        invalidate();
    }


    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Item width is derived from this count only when buildItems first runs; later calls still
     * change the scroll limits in dispatchTouchEvent and scrollToItem.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Own size is taken first because children are measured at exactly itemWidth. On the first
     * pass there are no children yet, and buildItems adds them afterwards.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureWidth(widthMeasureSpec);
        measureHeight(heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemWidth,
                    MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        setMeasuredDimension(viewWidth, viewHeight);

        buildItems();
    }

    /**
     * Every mode takes the spec size as is, so an UNSPECIFIED spec can yield 0.
     */
    private void measureHeight(int measureSpec) {

        int specMode = MeasureSpec.getMode(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                viewHeight = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.AT_MOST:
                viewHeight = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.EXACTLY:
                viewHeight = MeasureSpec.getSize(measureSpec);
                break;
        }

    }

    private void measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                viewWidth = specSize;
                break;
            case MeasureSpec.EXACTLY:
                viewWidth = specSize;
                break;
            case MeasureSpec.AT_MOST:
                viewWidth = specSize;
                break;
        }

    }

    /**
     * Runs only once: it returns when there is no adapter or the children already exist. With 3
     * labels and visibleItems 5, visibleItems drops to 3. Each view's id is its index, which
     * ItemClickListener relies on.
     */
    private void buildItems() {

        if (getAdapter() == null || getChildCount() != 0) {
            return;
        }

        visibleItems = visibleItems > adapter.getCount() ? adapter.getCount() : visibleItems;
        itemWidth = computeItemWidth();

        rightBorder = getAdapter().getCount() * itemWidth;

        for (int i = 0; i < getAdapter().getCount(); i++) {
            TextView textView = new TextView(getContext());
            textView.setId(i);
            textView.setWidth(itemWidth);
            textView.setHeight(viewHeight);
            textView.setSingleLine();
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(textSize);
            textView.setText(adapter.getLabel(i));
            textView.setOnClickListener(itemClickListener);
            textView.setTextColor(textColor);

            // The first item starts out selected, and its paint becomes the shared paint for
            // drawing the highlight.
            if (i == 0) {
                paint = textView.getPaint();
                currentItem = textView.getId();
                selectedRect = new Rect(textView.getId() * itemWidth, 0,
                        textView.getId() * itemWidth + itemWidth, viewHeight);
            }

            addView(textView);
        }
    }

    /**
     * Splits the view width evenly among the visible items but never goes below the widest label.
     * For example, 600 / 5 = 120, raised to 150 if a label is 150 wide. With no visible items the
     * widest label width is used.
     */
    private int computeItemWidth() {

        int minWidth = getMinItemWidth();
        int item_width = minWidth;

        if (visibleItems > 0) {
            item_width = (viewWidth / visibleItems);
            item_width = item_width > minWidth ? item_width : minWidth;
        }

        return item_width;
    }

    /**
     * Returns the pixel width of the widest non-null label, or 0 when there are none.
     */
    private int getMinItemWidth() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        Context context = getContext();
        Resources r = context.getResources();
        p.setTextSize(textSize * r.getDisplayMetrics().density);
        Rect rect = new Rect();
        int minWidth = 0;

        for (int i = 0; i < getAdapter().getCount(); i++) {
            String label = getAdapter().getLabel(i);
            if (label != null) {
                p.getTextBounds(label, 0, label.length(), rect);
                if (rect.width() > minWidth) {
                    minWidth = rect.width();
                }
            }
        }
        return minWidth;
    }

    private Rect getTextRect(String text) {
        Rect rect = new Rect();
        if (text != null) {
            paint.getTextBounds(text, 0, text.length(), rect);
        }
        return rect;
    }

    /**
     * The highlight is drawn after the children so it sits on top of their labels.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);


        drawSelectedItem(canvas);
    }

    /**
     * Sizes the indicator to the label's text bounds plus padding, centred on the selected column.
     * With viewHeight 80, a text 60 wide and 20 high, and a column centred at 180, yPadding is 30
     * and the box is x 134 to 226, y 22 to 58. The label is redrawn with the baseline at the box
     * centre plus half the text height.
     */
    public void drawSelectedItem(Canvas canvas) {
        if (selectedRect == null) {
            return;
        }

        if (getAdapter() == null) {
            return;
        }

        Bitmap bitmap = BitmapUtil.drawableToBitmap(indicatorDrawable);
        Rect tr = getTextRect(getAdapter().getLabel(currentItem));


        int yPadding = Math.round((viewHeight - tr.height()) / 2);

        Rect dstRect = new Rect(selectedRect.centerX()
                - Math.round(tr.width() / 2) - horizontalPadding, yPadding
                - verticalPadding, selectedRect.centerX()
                + Math.round(tr.width() / 2) + horizontalPadding, viewHeight
                - yPadding + verticalPadding);

        canvas.drawBitmap(bitmap, null, dstRect, paint);

        String text = getAdapter().getLabel(currentItem);
        // A copy is used so the selected color does not change the shared paint.
        Paint p = new Paint(paint);
        p.setColor(selectedColor);

        int x = dstRect.centerX() - Math.round(tr.width() / 2);
        int y = dstRect.centerY() + Math.round(tr.height() / 2);

        if (text != null) {
            canvas.drawText(text, 0, text.length(), x, y, p);
        }

        canvas.save();
    }

    /**
     * Redraws only the recoloured current label, centred in selectedRect, without the indicator.
     */
    public void drawSelectedText(Canvas canvas) {
        if (selectedRect == null) {
            return;
        }

        Paint p = new Paint(paint);
        p.setColor(selectedColor);
        String text = getAdapter().getLabel(currentItem);
        Rect tr = getTextRect(getAdapter().getLabel(currentItem));
        int x = selectedRect.centerX() - tr.width() / 2;
        int y = selectedRect.centerY() + tr.height() / 2;

        canvas.drawText(text, 0, text.length(), x, y, p);

        canvas.save();

    }

    /**
     * Visible children are placed left to right from x 0, so the content can run past the view's
     * width and is reached by scrolling.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() != View.VISIBLE)
                continue;

            int childWidth = childView.getMeasuredWidth();
            childView.layout(childLeft, 0, childLeft + childWidth,
                    childView.getMeasuredHeight());
            childLeft += childWidth;
        }
    }

    /**
     * While the scroller is still running, this moves the view to its current x and posts another
     * redraw, which calls back here until it finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        boolean result = true;

        // On release, the scroll is pulled back into range [0, rightBorder - visibleItems *
        // itemWidth]. With 10 items 120 wide and 5 visible, that is 0 to 600. A zero-distance
        // startScroll pins the position immediately.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollX = scroller.getCurrX();
            if (lastScrollX < 0) {
                scroller.startScroll(0, 0, 0, 0);
                computeScroll();
            } else if (lastScrollX > rightBorder
                    - visibleItems * itemWidth) {
                scroller.startScroll(rightBorder - visibleItems * itemWidth, 0, 0, 0);
                computeScroll();
            }

            // Ending a drag consumes the release so no label gets a click, and no events reach the
            // children while scrolling.
            if (scrollState == STATE_SCROLLING) {
                scrollState = STATE_IDLE;
                return result;
            }
        }

        if (scrollState != STATE_SCROLLING) {
            result = super.dispatchTouchEvent(event);
        }

        return result;

    }

    OnClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Rounds the scroll to the nearest item: scrollX 170 with width 120 gives (170 + 60) / 120 =
     * 1.
     */
    public void snapToItem() {
        int itemLeft = getScrollX();
        int closeItem = (itemLeft + (itemWidth / 2)) / itemWidth;
        scrollToItem(closeItem);
    }

    /**
     * Clamps the target so the last page stays full: with 10 items and 5 visible, 8 becomes 5. It
     * then animates for 500 ms to that child's left edge, so the children must already exist.
     */
    public void scrollToItem(int item) {
        int min_item = Math.max(0, Math.min(item, getAdapter().getCount()
                - visibleItems));

        View selectedView = getChildAt(min_item);

        if (getScrollX() != selectedView.getLeft()) {
            int deltaX = selectedView.getLeft() - getScrollX();
            scroller.startScroll(getScrollX(), 0, deltaX, 0, 500);
            invalidate();
        }
    }

    /**
     * Ignored without an adapter or when i is not below the count. Unlike a tap, it reports to the
     * listener even when i is already current, and it moves the highlight without scrolling.
     */
    public void setCurrent(int i) {
        if (getAdapter() != null && i < getAdapter().getCount()) {
            currentItem = i;
            if (itemChangeListener != null) {
                itemChangeListener.onItemChanged(getId(), currentItem);
            }
            selectedRect = new Rect(i * itemWidth, 0, i * itemWidth + itemWidth, viewHeight);

            invalidate();
        }
    }

}
