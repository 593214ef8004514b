/*
 * Page indicator that draws totalPage dots in one horizontal row, centered in the view, and draws
 * the dot at currentPage with the selected drawable. Both setters call invalidate, and onDraw lays
 * the row out again each time from dotSize and dotSpacing.
 */
package com.torderio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.torderio.amuseimage.R;
import com.torderio.toolbox.BitmapUtil;

public class PicIndexView extends View {

	private int currentPage = 0;
	private int totalPage = 0;
	private Drawable normalDrawable = null;
	private Drawable selectedDrawable = null;
	private int dotSpacing = 8;
	private int dotSize = 16;
	
	public PicIndexView(Context context) {
		super(context);
	}
	
	public PicIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Styleable indices 0 to 3 hold the normal drawable, the selected drawable, the spacing
		// and the dot size; when a dimension is absent, the field defaults of 8 and 16 pixels are
		// kept.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PicIndexView);
		if (a != null) {
			normalDrawable = a.getDrawable(0);
			selectedDrawable = a.getDrawable(1);
			dotSpacing = a.getDimensionPixelSize(2, dotSpacing);
			dotSize = a.getDimensionPixelSize(3, dotSize);
			a.recycle();
		}
	}
	
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		// Pulls the current page back into range when the total shrinks; with a total of 0 it
		// becomes -1, so no dot is highlighted.
		if (currentPage >= this.totalPage) {
			currentPage = this.totalPage - 1;
		}
		invalidate();
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	
	public void setCurrentPage(int currentPage) {
		// Out-of-range pages and the page already shown are ignored, so they trigger no redraw.
		if (currentPage < 0 || currentPage >= totalPage || this.currentPage == currentPage) {
			return;
		}
		this.currentPage = currentPage;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		
		Rect rect = new Rect();
		getDrawingRect(rect);
		
		int itemW = dotSize;
		int itemH = dotSize;
		// Example: width 200, 3 pages, dotSize 16 and spacing 8 give a row of 3*16+2*8=64, so x
		// starts at 68 and the dots sit at 68, 92 and 116.
		int x = (rect.width() - (itemW * totalPage + dotSpacing * (totalPage - 1))) / 2;
		int y = (rect.height() - itemH) / 2;

		for (int i = 0; i < totalPage; i++) {
			// The drawable is turned into a bitmap anew for every dot on every draw.
			Bitmap bitmap = BitmapUtil.drawableToBitmap(normalDrawable);
			if (i == currentPage) {
				bitmap = BitmapUtil.drawableToBitmap(selectedDrawable);
			}
			
			Rect destRect = new Rect();
			destRect.left = x;
			destRect.top = y;
			destRect.right = x + itemW;
			destRect.bottom = y + itemH;
			
			// A null source rect draws the whole bitmap scaled into the dot's square.
			canvas.drawBitmap(bitmap, null, destRect, paint);
			x += (dotSpacing + itemW);
		}
	}
}
