/*
 * Draws the wheel's selected entry with a thin bar in the selected color along its lower edge,
 * then recolors the children. It reads the inherited currentItem and selectedColor and assumes
 * every child is a TextView.
 */
package com.torderio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torderio.amuseimage.R;

public class CusTWheelView extends WheelView {

	public CusTWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void drawSelectedItem(Canvas canvas) {
		TextView selectedItemView = (TextView) getChildAt(currentItem);
		if (selectedItemView != null) {
			// The bar is 5 pixels tall at the child's bottom edge, inset by an eighth of the
			// child's width on each side; an 80-pixel-wide child gets a 60-pixel bar starting 10
			// pixels in.
			final Rect rect = new Rect(selectedItemView.getLeft() + selectedItemView.getWidth() / 8, selectedItemView.getBottom() - 5,
					selectedItemView.getRight() - selectedItemView.getWidth() / 8, selectedItemView.getBottom());
			final Paint paint = new Paint(selectedItemView.getPaint());
			paint.setColor(selectedColor);
			canvas.drawRect(rect, paint);
			canvas.save();
		}
		// Runs on every draw, even when no child is at currentItem, so text colors always track
		// the current selection.
		buildItems();
	}
	
	public void buildItems() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			TextView child = (TextView) getChildAt(i);
			if (child != null) {
				if (i == currentItem) {
					child.setTextColor(selectedColor);
				} else {
					// Unselected children get a color state list rather than one color, so their
					// text color can follow the view's state.
					child.setTextColor(getContext().getResources().getColorStateList(
							R.color.amuse_image_text_color_white_to_red));
				}
			}
		}
	}
}
