/*
 * A LinearLayout that draws a divider drawable between visible children. It reads the divider, the
 * showDividers flags and dividerPadding from the given default style. Before each child is
 * measured, the margin on its leading side is set to the divider's height or width wherever a
 * divider belongs. onDraw later paints the divider into that reserved gap. hasDividerBefore
 * decides both cases, so measuring and drawing agree on where dividers go.
 */
package com.torderio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

class DividerLinearLayout extends LinearLayout {

	/**
	 * Bit flags tested against showDividers; hasDividerBefore checks SHOW_MIDDLE.
	 */
	private static final int SHOW_NONE = 0;
	private static final int SHOW_BEGINNING = 1;
	private static final int SHOW_MIDDLE = 1 << 1;

	/**
	 * Order matters: TypedArray indexes 0, 1 and 2 below read divider, showDividers and
	 * dividerPadding in that order.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.divider,
			android.R.attr.showDividers, android.R.attr.dividerPadding };

	private int showDividers;

	private Drawable divider;
	private int dividerWidth;
	private int dividerHeight;
	private int dividerPadding;

	public DividerLinearLayout(Context context, int defStyle) {
		super(context);

		// No AttributeSet is passed, so values come only from the style that defStyle refers to in
		// the theme.
		final TypedArray a = context.obtainStyledAttributes(null, ATTRS,
				defStyle, 0);
		setDividerDrawable(a.getDrawable(0));
		dividerPadding = a.getDimensionPixelSize(2, 0);
		showDividers = a.getInteger(1, 0);
		a.recycle();
	}

	/**
	 * Set a drawable to be used as a divider between items.
	 * 
	 * @param divider
	 *            Drawable that will divide each item.
	 */
	@Override
	public void setDividerDrawable(Drawable divider) {
		// The same drawable returns early, skipping a relayout.
		if (divider == this.divider) {
			return;
		}
		this.divider = divider;
		if (divider != null) {
			dividerWidth = divider.getIntrinsicWidth();
			dividerHeight = divider.getIntrinsicHeight();
		} else {
			dividerWidth = 0;
			dividerHeight = 0;
		}
		// Without a divider the view skips onDraw; requestLayout remeasures so the margins follow
		// the new divider size.
		setWillNotDraw(divider == null);
		requestLayout();
	}

	@Override
	protected void measureChildWithMargins(View child,
			int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		// The margin written here replaces the child's own on that side. drawVertical and
		// drawHorizontal subtract it to find where the divider goes.
		final int index = indexOfChild(child);
		final int orientation = getOrientation();
		final LayoutParams params = (LayoutParams) child.getLayoutParams();
		if (hasDividerBefore(index)) {
			if (orientation == VERTICAL) {
				params.topMargin = dividerHeight;
			} else {
				params.leftMargin = dividerWidth;
			}
		}

		final int count = getChildCount();
		if (index == count - 1) {
			if (hasDividerBefore(count)) {
				if (orientation == VERTICAL) {
					params.bottomMargin = dividerHeight;
				} else {
					params.rightMargin = dividerWidth;
				}
			}
		}

		super.measureChildWithMargins(child, parentWidthMeasureSpec,
				widthUsed, parentHeightMeasureSpec, heightUsed);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dividers are painted before super.onDraw, and the ViewGroup draws the children
		// afterwards on top.
		if (divider != null) {
			if (getOrientation() == VERTICAL) {
				drawVertical(canvas);
			} else {
				drawHorizontal(canvas);
			}
		}
		super.onDraw(canvas);
	}

	private void drawVertical(Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE) {
				if (hasDividerBefore(i)) {
					final LayoutParams params = (LayoutParams) child
							.getLayoutParams();
					// Example: a child at top 120 with a 2 px divider margin gets its divider
					// drawn from 118 to 120.
					final int top = child.getTop() - params.topMargin;
					drawHorizontalDivider(canvas, top);
				}
			}
		}

		if (hasDividerBefore(count)) {
			final View child = getChildAt(count - 1);
			int bottom;
			if (child == null) {
				bottom = getHeight() - getPaddingBottom() - dividerHeight;
			} else {
				bottom = child.getBottom();
			}
			drawHorizontalDivider(canvas, bottom);
		}
	}

	private void drawHorizontal(Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE) {
				if (hasDividerBefore(i)) {
					final LayoutParams params = (LayoutParams) child
							.getLayoutParams();
					final int left = child.getLeft() - params.leftMargin;
					drawVerticalDivider(canvas, left);
				}
			}
		}

		if (hasDividerBefore(count)) {
			final View child = getChildAt(count - 1);
			int right;
			if (child == null) {
				right = getWidth() - getPaddingRight() - dividerWidth;
			} else {
				right = child.getRight();
			}
			drawVerticalDivider(canvas, right);
		}
	}

	private void drawHorizontalDivider(Canvas canvas, int top) {
		// Spans the width inside the padding and dividerPadding on both sides. Example: width 400,
		// padding 16 and dividerPadding 8 give left 24 and right 376.
		divider.setBounds(getPaddingLeft() + dividerPadding, top, getWidth()
				- getPaddingRight() - dividerPadding, top + dividerHeight);
		divider.draw(canvas);
	}

	private void drawVerticalDivider(Canvas canvas, int left) {
		// Counterpart for horizontal layouts: dividerWidth wide, full height inside the top and
		// bottom padding plus dividerPadding.
		divider.setBounds(left, getPaddingTop() + dividerPadding, left
				+ dividerWidth, getHeight() - getPaddingBottom()
				- dividerPadding);
		divider.draw(canvas);
	}

	/**
	 * Determines where to position dividers between children.
	 * 
	 * @param position
	 *            Position of the child that will be drawn next
	 */
	private boolean hasDividerBefore(int position) {
		// Positions 0 and count never get one. Any other position needs SHOW_MIDDLE and at least
		// one earlier child that is not GONE. Example: with children A (GONE), B, C, position 1
		// gives false and position 2 gives true.
		if (position == 0 || position == getChildCount()) {
			return false;
		} else if ((showDividers & SHOW_MIDDLE) != 0) {
			for (int i = position - 1; i >= 0; i--) {
				if (getChildAt(i).getVisibility() != View.GONE) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
}
