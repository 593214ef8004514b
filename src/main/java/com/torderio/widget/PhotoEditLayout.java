/*
 * Editing surface that stacks sticker views (DecoraLayout) over a full-size base image view and
 * exports the combined picture. At most one sticker is selected, and the selected one shows its
 * bound; adding a sticker selects it. startMoving and startScaling set a touch mode under which
 * this layout intercepts all touches until clearTouchMode, and applyTransform scales and rotates
 * the selected sticker. getBitmap renders the image at its own pixel size and lets each sticker
 * draw itself scaled onto it.
 */
package com.torderio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.torderio.sticker.DecoraLayout;
import com.torderio.toolbox.DLog;

public class PhotoEditLayout extends RelativeLayout
{
	private MosaicImageView imageView = null;
	private DecoraLayout selectedSticker = null;
	enum TouchMode{NONE,DRAG,SCALE,MOVE};
	private TouchMode touchMode = TouchMode.NONE;
	public float scaleStep = 0.5f;
	public float rotateStep = 10f;
	public int [] locationInWindow = new int[2];
	
	public PhotoEditLayout(Context context)
	{
		super(context);
	}

	public PhotoEditLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PhotoEditLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setImageBitmap(Bitmap bitmap)
	{
		if (null == imageView)
		{
			imageView = new MosaicImageView(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			addView(imageView, params);
			imageView.setImageBitmap(bitmap);
		} else
		{
			imageView.setImageBitmap(bitmap);
		}
	}
	
	public Bitmap getImageBitmap()
	{
		return imageView.getImageBitmap();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		//避免选中贴图没有执行旋转,一旦选中,必须消费所有事件
		if (ev.getAction() == MotionEvent.ACTION_DOWN &&  selectedSticker != null )
		{
			// On a down press, the selected sticker's bound is hidden when the press lands outside
			// it, and handling falls through to the mode check; a press inside is not intercepted,
			// so the sticker receives it.
			Rect rc = new Rect();
			selectedSticker.getGlobalVisibleRect(rc);
			getLocationInWindow(locationInWindow);
			// The global rect is shifted by this layout's window position to match the event's
			// local coordinates.
			if(rc.left - locationInWindow[0] > ev.getX() || ev.getX() > rc.right - locationInWindow[0] || rc.top - locationInWindow[1] > ev.getY() || ev.getY() > rc.bottom - locationInWindow[1])
			{
				selectedSticker.setShowBound(false);
			}
			else
			{
				return false;
			}
		}
		
		// Any mode other than NONE makes the layout take every event, including the rest of a
		// gesture that began on a child.
		if(touchMode != TouchMode.NONE)
			return true;
		else
			return false;
	}

	
	/**
	 * The mode persists until clearTouchMode; selectSticker hides the previous sticker's bound.
	 */
	public void startScaling(DecoraLayout sticker)
	{
		selectSticker(sticker);
		touchMode = TouchMode.SCALE;
		selectedSticker = sticker;
	}
	
	private class TransformParams
	{
		public float scale;
		public float rotation;
		public float minScale;
		public float maxScale;
	};
	
	public void applyTransform(TransformParams param)
	{
		if (null != selectedSticker)
		{
			// A NaN scale counts as 1 and a NaN rotation as 0. Example: a scale of 1.5 times a
			// step of 2 gives 3, which a maxScale of 2.5 clamps to 2.5.
			float fTmpScale = (Float.isNaN(selectedSticker.getScaleX()) ? 1f
					: selectedSticker.getScaleX()) * param.scale;
			fTmpScale = Math.max(param.minScale,
					Math.min(param.maxScale, fTmpScale));
			selectedSticker.setScaleX(fTmpScale);
			selectedSticker.setScaleY(fTmpScale);
			
			float fTmpRotate = (Float.isNaN(selectedSticker.getRotation()) ? 0f
					: selectedSticker.getRotation()) + param.rotation;
			// E.g. 170 plus 30 gives 200, which is normalized to -160.
			fTmpRotate = normalizeAngle(fTmpRotate);
			DLog.i("view scaleX " + selectedSticker.getScaleX()
					+ "view rotation " + selectedSticker.getRotation()
					+ " scale " + param.scale + " rotation " + param.rotation);
			selectedSticker.setRotation(fTmpRotate);
		}
	}
	
	public void clearTouchMode()
	{
		touchMode = TouchMode.NONE;
	}
	
	/**
	 * Makes a single 360-degree shift, so inputs within [-540, 540] end in [-180, 180].
	 */
	private static float normalizeAngle(float rotate)
	{
		boolean bIsGreaterThan180 = rotate > 180;

		if (bIsGreaterThan180)
			rotate -= 360;
		else if (rotate < -180)
			rotate += 360;

		return rotate;
	}
	
	public void startMoving(DecoraLayout sticker)
	{
		selectSticker(sticker);
		touchMode = TouchMode.MOVE;
		selectedSticker = sticker;		
	}
	
	public void setShowBound(boolean bShow)
	{
		if(selectedSticker != null)
		{
			selectedSticker.setShowBound(bShow);
		}
	}

	@Override
	public void addView(View child)
	{
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(child, rlp);
		// The two-argument overload already selected the child, so this call finds the same
		// sticker and only re-shows its bound.
		selectSticker(child);// 添加后，把它转为上次编辑状态
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params)
	{
		super.addView(child, params);
		selectSticker(child);
	}

	public void selectSticker(View child)
	{
		// Null and non-sticker children leave the selection unchanged.
		if (null != child && child instanceof DecoraLayout)
		{
			if (null != selectedSticker && selectedSticker != child)
				selectedSticker.setShowBound(false);
			selectedSticker = (DecoraLayout) child;
			selectedSticker.setShowBound(true);
		}
	}

	/** 获取当前编辑后的图片 */
	public synchronized Bitmap getBitmap()
	{
		Bitmap bitmap = null;
		// Requires setImageBitmap to have been called, since imageView is created there.
		Bitmap bmpTmpBitmap = imageView.getImageBitmap();

		if (null != bmpTmpBitmap && bmpTmpBitmap.getWidth() > 0
				&& bmpTmpBitmap.getHeight() > 0)
		{
			bitmap = Bitmap.createBitmap(bmpTmpBitmap.getWidth(),
					bmpTmpBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		} else
		{
			return null;
		}

		if (null == bitmap)
		{
			return null;
		}
		Canvas canvas = new Canvas(bitmap);
		int iImageViewWidth = imageView.getWidth();
		int iImageViewHeight = imageView.getHeight();
		// Ratio of image pixels to view pixels that stickers use to map their on-screen position,
		// e.g. a 1200-px-wide image shown 600 px wide gives 2.0.
		float fScaleWidth = (float) bitmap.getWidth() / iImageViewWidth;
		float fScaleHeight = (float) bitmap.getHeight() / iImageViewHeight;
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(bmpTmpBitmap, 0, 0, null);

		// Stickers are drawn in child order, so later children land on top.
		for (int i = 0; i < getChildCount(); i++)
		{
			final View subview = getChildAt(i);
			if (subview instanceof DecoraLayout)
			{
				DecoraLayout sticker = (DecoraLayout) subview;
				sticker.drawToCanvas(canvas, fScaleWidth, fScaleHeight,
						imageView);
			}
		}
		canvas.save();
		return bitmap;
	}

	/** 上传友盟模板资源 */
	public void reportDecorations()
	{
		// Sends one analytics event per sticker that has a bitmap path, with the path as the
		// value.
		for (int i = 0; i < getChildCount(); i++)
		{
			final View subview = getChildAt(i);
			if (subview instanceof DecoraLayout)
			{
				DecoraLayout sticker = (DecoraLayout) subview;
				if (null != sticker.getBitmapPath())
					MobclickAgent.onEvent(getContext(), "decoration_name",
							sticker.getBitmapPath());
			}
		}
	}

	public void setMosaic(boolean bMosaic)
	{
		if (null != imageView)
			imageView.setMosaic(bMosaic);
	}

	public boolean hasDecorations()
	{
		boolean bHasDeco = false;
		for (int i = 0; i < getChildCount(); i++)
		{
			final View subview = getChildAt(i);
			if (subview instanceof DecoraLayout)
			{
				// Stickers without a bitmap path do not count.
				if (null != ((DecoraLayout) subview).getBitmapPath())
				{
					bHasDeco = true;
					break;
				}
			}
		}
		return bHasDeco;
	}

	public void setGraffitiColor(String name)
	{
		if (null != imageView)
		{
			imageView.setMosaicPath(name);
		}
	}
	
	public void clearDrawing()
	{
		if (null != imageView)
			imageView.resetMosaic();
	}
	
	public View getDrawView()
	{
		return imageView;
	}
}
