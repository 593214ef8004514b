/*
 * Image view that forces a square shape: its height is set equal to the width from the measure
 * spec. When that width is 0, normal ImageView measuring is used instead.
 */
package com.torderio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SquraImageView extends ImageView {

	public SquraImageView(Context context) {
		super(context);
	}
	
	public SquraImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquraImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// A spec size of 0, as under UNSPECIFIED, would collapse the view, so the normal measuring
		// path handles that case.
		if (width > 0) {
			setMeasuredDimension(width, width);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
