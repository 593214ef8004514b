/*
 * Shows an image and, on each draw, works out where that image would sit if centered in the view
 * and shrunk by a whole-number factor so it fits. The result is kept in drawRect and returned by
 * getDrawRect, so callers get null until the first onDraw.
 */
package com.torderio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torderio.toolbox.DLog;

public class DrawAreaView extends ImageView {

	private Rect drawRect = null;
	private Drawable drawable = null;
	
	public DrawAreaView(Context context) {
		super(context);
	}

	public DrawAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawAreaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		this.drawable = drawable;
		super.setImageDrawable(drawable);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A drawable from the layout or a resource id bypasses setImageDrawable, so it is read here.
		drawable = getDrawable();
		DLog.i("width : " + getMeasuredWidth() + "height : " + getMeasuredHeight());
		DLog.i("intrinstic size : " + drawable.getIntrinsicWidth() + "/" + drawable.getIntrinsicHeight());
		// Example: a 400x300 view and a 1000x500 image give width ratio ceil(2.5)=3 and height
		// ratio ceil(1.67)=2. The larger ratio, 3, yields 333x166, so l=33, r=366, t=67, b=233.
		int l = (getWidth() - getScaledWidth(drawable)) / 2;
		int r = l +	getScaledWidth(drawable);
		int t = (getHeight() -  getScaledHeight(drawable)) / 2;
		int b = t +	getScaledHeight(drawable);
		DLog.i("DrawAreaView:" + l + "/" + t + "/" + r + "/" + b);
		drawRect = new Rect(l, t, r, b);
	}
	
	public Rect getDrawRect() {
		return drawRect;
	}
	
	private int getScaledWidth(Drawable drawable) {
		// Dividing both sides by the larger of the two ratios keeps the aspect ratio. Each ratio
		// is at least 1, so images smaller than the view are never enlarged.
		return (int) (drawable.getIntrinsicWidth() / Math.max(getWidthRatio(drawable), getHeightRatio(drawable)));
	}

	private int getScaledHeight(Drawable drawable) {
		return (int) (drawable.getIntrinsicHeight() / Math.max(getWidthRatio(drawable), getHeightRatio(drawable)));
	}
	
	private float getWidthRatio(Drawable image) {
		if (image != null && image.getIntrinsicWidth() > getWidth()) {
			// Math.ceil turns the factor into a whole number, so the scaled image can end up
			// noticeably smaller than the view.
			return (float) Math.ceil((float) image.getIntrinsicWidth() / getWidth());
		}
		return 1;
	}

	private float getHeightRatio(Drawable image) {
		if (image != null && image.getIntrinsicHeight() > getHeight()) {
			return (float) Math.ceil((float) image.getIntrinsicHeight() / getHeight());
		}
		return 1;
	}
}
