/*
 * Text field that resizes its font in 2-pixel steps so the current text, or the hint while the
 * text is empty, fills about 85% of the inner height. Fitting runs on text changes, on new layout
 * params, and on each measure (for the hint) once a background bitmap is set. The bitmap puts the
 * view into a fixed-size mode: viewWidth/viewHeight replace the laid-out size in measuring and
 * fitting, and the aiPadding values, given in bitmap pixels, are scaled to that size. It also
 * offers soft-keyboard show and hide helpers.
 */
package com.torderio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torderio.toolbox.DLog;

public class AutoFitEditText extends EditText
{
	private Bitmap backgroundBitmap = null;
	/**
	 * Upper bound in pixels for growing the font; fitTextSize compares it with getTextSize(),
	 * which is in pixels.
	 */
	private int maxTextSize = 42;
	private static final float TEXT_FILL_RATIO = 0.85f;
	/**
	 * Size used while a background bitmap is set; filled from the bitmap in setBackgroundBitmap,
	 * overwritten by setLayoutParams, and zero before either.
	 */
	private int viewWidth = 0, viewHeight = 0;
	/**
	 * Left, top, right, bottom padding in background-bitmap pixels; must hold at least four
	 * entries.
	 */
	public int[] aiPadding = null;

	public AutoFitEditText(Context context)
	{
		super(context);
	}

	public AutoFitEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AutoFitEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// With a bitmap the measure specs are ignored and the view takes the stored size exactly.
		if (null != backgroundBitmap)
		{
			setMeasuredDimension(viewWidth, viewHeight);
			fitHintText();
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	private void fitHintText()
	{
		DLog.i("hint text:" + getHint());
		// The hint is fitted only when the entered text is empty, since only then is the hint
		// shown.
		if (!TextUtils.isEmpty(getText().toString()))
			return;
		if (!TextUtils.isEmpty(getHint()))
		{
			String text = getHint().toString();
			DLog.i("hint text : " + text);
			fitTextSize(text);
		}
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params)
	{
		viewWidth = params.width;
		viewHeight = params.height;
		if(null != backgroundBitmap && null != aiPadding)
		{
			// One factor from the width ratio scales all four paddings, e.g. a 200-px-wide bitmap
			// in a 400-px-wide view gives 2.0, so a left padding of 10 becomes 20.
			float fScale = viewWidth / (float)backgroundBitmap.getWidth();
			setPadding((int)(fScale*aiPadding[0]), (int)(fScale*aiPadding[1]), (int)(fScale*aiPadding[2]), (int)(fScale*aiPadding[3]));
		}
		
		super.setLayoutParams(params);
		// Text is refit after the new size and padding are in place, since both change the target
		// height and the wrap width.
		fitTextSize(getText().toString());
	}

	public int getMyPaddingLeft()
	{
		if(null == backgroundBitmap || null == aiPadding)
			return 0;
		
		float fScale = viewWidth / (float)backgroundBitmap.getWidth();
		return (int)(fScale*aiPadding[0]);
	}
	
	public int getMyPaddingTop()
	{
		if(null == backgroundBitmap || null == aiPadding)
			return 0;
		
		// Top and bottom use the height ratio here, while setLayoutParams scales every side by the
		// width ratio.
		float fScale = viewHeight / (float)backgroundBitmap.getHeight();
		return (int)(fScale*aiPadding[1]);
	}
	
	public int getMyPaddingRight()
	{
		if(null == backgroundBitmap || null == aiPadding)
			return 0;
		
		float fScale = viewWidth / (float)backgroundBitmap.getWidth();
		return (int)(fScale*aiPadding[2]);
	}
	
	public int getMyPaddingBottom()
	{
		if(null == backgroundBitmap || null == aiPadding)
			return 0;
		
		float fScale = viewHeight / (float)backgroundBitmap.getHeight();
		return (int)(fScale*aiPadding[3]);
	}
	
	public void setAIPadding(int[] padding)
	{
		this.aiPadding = padding;
		// Raw, unscaled values are applied here; scaling happens only on the next setLayoutParams.
		setPadding(aiPadding[0], aiPadding[1], aiPadding[2], aiPadding[3]);
	}
	
	/**
	 * Adjusts this view's text size in steps of 2px until the text height
	 * fits about 85% of the view's height (minus padding). The text size
	 * is not enlarged beyond the maximum text size.
	 */
	private void fitTextSize(String text)
	{
		// Target height, e.g. a 100-px view with 5-px top and bottom padding gives 90 × 0.85 = 76
		// after truncation.
		int textHeight = (int) ((getViewHeight() - getPaddingTop() - getPaddingBottom()) * TEXT_FILL_RATIO);

		// Without a laid-out height there is nothing to fit yet.
		if (TextUtils.isEmpty(text) || textHeight <= 0)
			return;

		while (true)
		{
			int addHeight = measureEnlargedHeight(text);
			int reduceHeight = measureReducedHeight(text);

			DLog.v("addHeight:" + addHeight + " reduceHeight:"
					+ reduceHeight + " viewHeight:" + textHeight);

			// Each pass measures the text two pixels larger and two pixels smaller; the loop ends
			// once the +2 height reaches or exceeds the target and the −2 height fits within it,
			// leaving the current size at that boundary.
			if (addHeight < textHeight || reduceHeight > textHeight)
			{
				// Reached when the +2 height still fits the target, so the font can grow.
				if (addHeight <= textHeight)
				{
					// 太小了
					if (getTextSize() > maxTextSize)
						break;
					setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() + 2);
					continue;
				}
				else
				{
					// 太大
					if (reduceHeight >= textHeight)
					{
						setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getTextSize() - 2);
						continue;
					}
				}
			}

			break;
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fitTextSize(getText().toString());
	}

	/**
	 * Measures on a copy of the paint so the trial size never touches the view's own paint; the
	 * wrap width is the view width minus padding.
	 */
	private int measureEnlargedHeight(String text)
	{
		// The active paint reference we are using.
		TextPaint srcTextPaint = getPaint();
		// The 'test' paint instance on which we do the size measurements.
		TextPaint testTextPaint = new TextPaint(srcTextPaint);
		// Set the text size to the current text size plus two.
		testTextPaint.setTextSize(testTextPaint.getTextSize() + 2);
		// Available width for the text

		int viewWidth = getViewWidth() - getPaddingLeft() - getPaddingRight();

		return measureTextHeight(text, testTextPaint, testTextPaint.getTextSize(),
				viewWidth, getResources().getDisplayMetrics());
	}

	private int measureReducedHeight(String text)
	{
		// The active paint reference we are using.
		TextPaint srcTextPaint = getPaint();
		// The 'test' paint instance on which we do the size measurements.
		TextPaint testTextPaint = new TextPaint(srcTextPaint);
		// Set the text size to the current text size minus two.
		testTextPaint.setTextSize(testTextPaint.getTextSize() - 2);
		// Available width for the text

		int viewWidth = getViewWidth() - getPaddingLeft() - getPaddingRight();

		return measureTextHeight(text, testTextPaint, testTextPaint.getTextSize(),
				viewWidth, getResources().getDisplayMetrics());
	}
	
	/**
	 * With COMPLEX_UNIT_PX, applyDimension returns fontSize unchanged; the StaticLayout wraps the
	 * text at the given width, so the result is the total height of all wrapped lines, font
	 * padding included.
	 */
	private static int measureTextHeight(CharSequence text, TextPaint textPaint,float fontSize, float width, DisplayMetrics mertrics)
	{
		// Update the text paint object
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, fontSize, mertrics));
		StaticLayout layout = new StaticLayout(text, textPaint, (int) width,
				Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
		return layout.getHeight();
	}

	public void setBackgroundBitmap(Bitmap bitmap)
	{
		// A null bitmap is ignored and leaves any earlier bitmap in effect.
		if (null != bitmap)
		{
			getPaint().setFakeBoldText(false);

			backgroundBitmap = bitmap;
			// Until setLayoutParams is called, the view measures at the bitmap's pixel size.
			viewWidth = backgroundBitmap.getWidth();
			viewHeight = backgroundBitmap.getHeight();

			setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
			invalidate();
		}
	}

	public int getViewWidth()
	{
		// With a bitmap the stored size is reported even before layout, which lets fitTextSize
		// work before the view has been measured.
		return (null != backgroundBitmap) ? viewWidth : super.getWidth();
	}

	public int getViewHeight()
	{
		return (null != backgroundBitmap) ? viewHeight : super.getHeight();
	}

	public View getView()
	{
		return this;
	}

	public void showKeyboard()
	{
		// Focus is requested first, since the input method shows the keyboard for the focused
		// view.
		requestFocus();
		setCursorVisible(true);
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(getView(), 0);
	}

	public void hideKeyboard()
	{
		setCursorVisible(false);
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/** 工具方法：返回给定值除以屏幕密度后四舍五入的结果 */
	public static int dpToPx(Context context, float dp)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp / scale + 0.5f);
	}
}
