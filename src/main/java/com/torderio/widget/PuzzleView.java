/*
 * Collage view that clips one photo into each polygon cell of a template read from assets.
 * setPhotoList must come before loadTemplate, because initItems needs both lists. Template
 * coordinates are scaled by density for drawing, and touch points are divided by density before
 * hit tests. Pressing inside a cell and moving pans its photo by shifting srcRect, which is
 * clamped on release. Moving onto another cell drags the photo, and releasing there swaps the two
 * photos. getBitmap renders the same cells at screen-width resolution.
 */
package com.torderio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.torderio.amuseimage.R;
import com.torderio.toolbox.DLog;
import com.torderio.toolbox.TemplateRect;
import com.torderio.toolbox.TemplateRectAnalysis;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PuzzleView extends View {

	/**
	 * Sentinel for selectedIndex, targetIndex and activePointerId; MotionEvent.findPointerIndex
	 * also returns -1 for a missing pointer, so one check covers both.
	 */
	private static final int NO_SELECTION = -1;
	
	private ArrayList<PuzzleItem> puzzleItems = null;
	private ArrayList<String> photoPaths = null;
	private ArrayList<TemplateRect> templateRects = null;
	private int activePointerId = NO_SELECTION;
	private float density = 1;
	/**
	 * When true, the next drawItems drops each item's bitmap so it reloads at the current scale;
	 * onDraw clears it, and getBitmap sets it again after rendering at its own larger scale.
	 */
	private boolean clearCache = true;
	/**
	 * NONE is idle, MOVE means panning the photo inside the pressed cell, and DRAG means the
	 * finger has reached another cell.
	 */
	private TouchMode touchMode = TouchMode.NONE;
	
	/**
	 * touch mode
	 */
	enum TouchMode { DRAG, MOVE, DROP, NONE }
	
	/** Last screen position x */
	float downX = 0;               
    
    /** Last screen position y */
    float downY = 0;  
    
    /** drag view x */
    float dragX = 0;
    
    /** drag view y */
    float dragY = 0;
    
    /** source item index */
    int selectedIndex = NO_SELECTION;
    
    /** target item index */
    int targetIndex = NO_SELECTION;
	
	public PuzzleView(Context context) {
		super(context);
		density = getResources().getDisplayMetrics().density;
	}
	
	public PuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
	}

	public PuzzleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getResources().getDisplayMetrics().density;
	}
	
	/**
	 * One cell: its polygon and size in template units, its photo path, the photo bitmap loaded
	 * lazily at size times scale, and srcRect, the part of the photo shown in template units.
	 */
	class PuzzleItem {
		
		/** image path */
		public String imagePath = null;
		
		/** item's matrix */
		public Matrix matrix = null;
		
		/** coordinates of each point */
		public ArrayList<PointF> points = null;
		
		/** a bitmap of imagePath,max size same as the clip draw perimeter */
		public Bitmap bitmap = null;
		
		/** a mapping relations of source bitmap and clip draw perimeter */
		public Rect srcRect = null;
		
		private int width = 0;
		private int height = 0;
		
		public float offsetX = 0;
		
		public float offsetY = 0;
		
		/**
		 * Factor from template units to pixels; drawItems resets it on every pass.
		 */
		private float scale = 1;
		
		public PuzzleItem() {
			
		}
		
		public PuzzleItem(float density) {
			scale = density;
		}
		
		/**
		 * set scale
		 */
		public void setScale(float scale) {
			this.scale = scale;
		}
		
		/**
		 * load bitmap from imagePath at the item's scaled size,reduce memory
		 */
		public Bitmap loadBitmap() {
			if (bitmap == null) {
				// Example: a 150x100 cell at scale 2 requests a 300x200 image, which stays cached
				// until bitmap is set to null.
				int w = (int) ((float) width * scale);
				int h = (int) ((float) height * scale);
				bitmap = ImageLoader.getInstance().loadImageSync("file://" + imagePath, new ImageSize(w, h), getImageOptions());
			}
			return bitmap;
		}
		
		/**
		 * ray casting test whether the point lies inside the item's polygon
		 */
		public boolean contains(PointF pointF) {
	        // Ray casting: counts polygon edges crossed by a ray running right from the point.
	        int nCross = 0;
	        // The last point is taken as a repeat of the first: for A,B,C,A nLen is 3 and the
	        // edges are A-B, B-C and C-A.
	        int nLen = points.size()-1;
	        PointF p1, p2;
	        for (int i = 0; i < nLen; i++) {
	        	p1 = points.get(i);
	        	p2 = points.get((i + 1) % nLen);
	        	
	            // Horizontal edges are skipped; they cannot be crossed by a horizontal ray, and
	            // skipping them avoids dividing by zero below.
	            if (p1.y == p2.y) 
	                continue;
	            if (pointF.y < Math.min(p1.y, p2.y))
	                continue;
	            
	            // The half-open y range counts a vertex shared by two edges only once.
	            if (pointF.y >= Math.max(p1.y, p2.y))
	                continue;
	            
	            // x is where the edge meets the horizontal line through the point; only crossings
	            // to its right are counted.
	            float x = (pointF.y - p1.y) * (p2.x - p1.x) 
	            		/ (p2.y - p1.y) + p1.x;
	            if (x > pointF.x) 
	                nCross++;
	        }
	        
			// An odd number of crossings means the point is inside.
			return (nCross % 2 == 1);
	    }
		
		public ShapeDrawable createFillDrawable(int w, int h) {
			ShapeDrawable d = null;
			if (points != null) {
				Path path = new Path();
				PointF pointF = null;
				for (int i = 0; i < points.size(); i++) {
					pointF = points.get(i);
					if (i == 0) {
						path.moveTo(pointF.x * scale, pointF.y * scale);
					}
					path.lineTo(pointF.x * scale, pointF.y * scale);
				}
				path.close();
				
				// Standard width and height equal the bounds, so the path is drawn at its scaled
				// pixel coordinates unchanged.
				PathShape shape = new PathShape(path, w, h);
				d = new ShapeDrawable(shape);
				// This opaque fill also serves as the mask that the SRC_IN photo draw keeps.
				d.getPaint().setColor(getResources().getColor(R.color.grap_d7d7d7));
				d.setBounds(0, 0, w, h);
			}
			return d;
		}
		
		public ShapeDrawable createStrokeDrawable(int w, int h) {
			ShapeDrawable d = null;
			if (points != null) {
				Path path = new Path();
				PointF pointF = null;
				for (int i = 0; i < points.size(); i++) {
					pointF = points.get(i);
					if (i == 0) {
						path.moveTo(pointF.x * scale, pointF.y * scale);
					}
					path.lineTo(pointF.x * scale, pointF.y * scale);
				}
				path.close();
				
				PathShape shape = new PathShape(path, w, h);
				d = new ShapeDrawable(shape);
				d.getPaint().setStyle(Paint.Style.STROKE);
				// The outline is 2 dp wide and marks the cell the dragged photo would be dropped
				// on.
				d.getPaint().setStrokeWidth(2 * getResources().getDisplayMetrics().density);
				d.getPaint().setColor(getResources().getColor(R.color.red_ea3c5e));
				d.setBounds(0, 0, w, h);
			}
			return d;
		}
		
		/**
		 * 获得通过裁剪之后的原图的矩形大小
		 */
		public Rect getSrcRect() {
			// By default the shown part is the cell-sized region at the photo's top-left, in
			// template units.
			if (srcRect == null) {
				srcRect = new Rect(0, 0, width, height);
			}
			return srcRect;
		}
		
		/**
		 * translate the source rect of the bitmap
		 */
		private void translate(int offsetX, int offsetY) {
			if (srcRect == null || bitmap == null) {
				return;
			}
			
			int l = srcRect.left, r = srcRect.right;
			int t = srcRect.top, b = srcRect.bottom;
			
			srcRect = new Rect(l + offsetX, t + offsetY, r + offsetX, b + offsetY);
			invalidate();
		}
		
		/**
		 * move the source rect back inside the bounds of the bitmap
		 */
		private void clampSrcRect() {
			if (srcRect == null || bitmap == null) {
				return;
			}
			
			// Bitmap size converted back to template units to match srcRect.
			int w = (int) (bitmap.getWidth() / scale);
			int h = (int) (bitmap.getHeight() / scale);
			
			int l = srcRect.left, t = srcRect.top;
			int r = srcRect.right, b = srcRect.bottom;
			
			// The right and bottom edges are checked first, then the left and top. For a rect
			// wider than the bitmap, the left check wins and pins it at 0. Example: w=200 and rect
			// 150..250 becomes 100..200.
			if (r > w) {
				r = w;
				l = w - (srcRect.right - srcRect.left);
			}
			
			if (l < 0) {
				l = 0;
				r = srcRect.right - srcRect.left;
			}
			
			if (t < 0) {
				t = 0;
				b = srcRect.bottom - srcRect.top;
			}
			
			if (b > h) {
				b = h;
				t = h - (srcRect.bottom - srcRect.top);
			}
			
			srcRect = new Rect(l, t, r, b);	
			invalidate();
		}
		
		public float getMinX() {
			// Returns Float.MAX_VALUE when there are no points.
			float x = Float.MAX_VALUE;
			if (points != null) {
				for (int i = 0; i < points.size(); i++) {
					if (points.get(i).x < x) {
						x = points.get(i).x;
					}
				}
			}
			return x;
		}
		
		public float getMinY() {
			float y = Float.MAX_VALUE;
			if (points != null) {
				// The last point is skipped as a repeat of the first.
				for (int i = 0; i < points.size()-1; i++) {
					if (points.get(i).y < y) {
						y = points.get(i).y;
					}
				}
			}
			return y;
		}
	}
	
	/**
	 * load photo path list
	 */
	public void setPhotoList(ArrayList<String> paths) {
		photoPaths = paths;
	}
	
	public void loadTemplate(String title, String assetUrl) {
		try {
			// On an IOException the previous templateRects, possibly null, is kept and initItems
			// still runs.
			templateRects = TemplateRectAnalysis.getTemplateRectList(getResources().getAssets().open(assetUrl));
		} catch (IOException e) {
			DLog.e("can't not find template " + title);
		}
		
		initItems();
		invalidate();
	}

	private void initItems() {
		if (photoPaths == null || templateRects == null) {
			DLog.e("data no ready,can't init puzzle items!");
			return;
		}
			
		if (puzzleItems == null) {
			puzzleItems = new ArrayList<PuzzleItem>();
		} else {
			puzzleItems.clear();
		}
		
		// The i-th photo is paired with the i-th template rect, so the template needs at least as
		// many rects as there are photos.
		for (int i = 0; i < photoPaths.size(); i++) {
			PuzzleItem item = new PuzzleItem(density);
			item.imagePath = photoPaths.get(i);
			// The points list is shared with the TemplateRect by reference.
			item.points = templateRects.get(i).points;
			item.matrix = new Matrix();
			item.width = templateRects.get(i).width;
			item.height = templateRects.get(i).height;
			puzzleItems.add(item);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Drawing at density maps one template unit to one dp.
		drawItems(canvas, density, getWidth(), getHeight(), clearCache);
		if (touchMode == TouchMode.DRAG) {
			drawDraggedItem(canvas);
		}
	}

	/**
	 * draw effect when drag
	 */
	private void drawDraggedItem(Canvas canvas) {
		if (puzzleItems == null || touchMode != TouchMode.DRAG) {
			return;
		}
		
		PuzzleItem item = null;
		if (selectedIndex != NO_SELECTION) {
			item = puzzleItems.get(selectedIndex);
			Bitmap bitmap = item.loadBitmap();
			if (bitmap != null) {
				Paint paint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.FILTER_BITMAP_FLAG);
				paint.setAlpha(205);
				canvas.drawBitmap(bitmap, dragX - bitmap.getWidth() / 2, dragY - bitmap.getHeight() / 2, paint);
			}
		}
	}
	
	/**
	 * draw all items except the dragged one
	 */
	private void drawItems(Canvas canvas, float scale, int w, int h, boolean clearBitmap) {
		if (puzzleItems == null) {
			return;
		}
		
		if (w > 0 && h > 0) {
			for (int i = 0; i < puzzleItems.size(); i++) {
				PuzzleItem item = puzzleItems.get(i);
				item.setScale(scale);
				
				// In DRAG mode the pressed cell is left empty, and drawDraggedItem draws its photo
				// floating under the finger instead.
				if (i == selectedIndex && (touchMode == TouchMode.DRAG || touchMode == TouchMode.DROP)) {
					continue;
				}
				
				canvas.save();
				
				// create a temp canvas
				if (clearBitmap) {
					item.bitmap = null;
				}
				// Each cell gets its own full-size layer: polygon fill first, then the photo with
				// SRC_IN so only pixels inside the polygon keep it. The layer is then composited
				// onto the canvas.
				WeakReference<Bitmap> bm = new WeakReference<Bitmap>(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
				Canvas c =  new Canvas(bm.get());
				
				// fill draw cavas perimeter with color
				ShapeDrawable d = item.createFillDrawable(w, h); 
				d.draw(c);
				c.save();
				d.setCallback(null);
				
				Paint bitmapPaint = new Paint();
				bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				// Destination is the cell's bounding box: the minimum x and y of its points,
				// extended by its width and height, all times scale.
				Rect destRect = new Rect((int) (item.getMinX() * scale), (int) (item.getMinY() * scale), 
						(int) ((int) (item.getMinX() * scale) + item.width * scale), (int) ((int) (item.getMinY() * scale) + item.height * scale));
				Rect srcRect = item.getSrcRect();
				// srcRect is in template units; scaling it matches the bitmap, which was loaded at
				// width and height times scale.
				srcRect = new Rect((int) (srcRect.left * scale), (int) (srcRect.top * scale), 
						(int) (srcRect.right * scale), (int) (srcRect.bottom * scale));
				
				if (item.loadBitmap() != null) {
					c.drawBitmap(item.loadBitmap(), srcRect, destRect, bitmapPaint);
				}
				
				if (i == targetIndex && touchMode == TouchMode.DRAG) {
					d = item.createStrokeDrawable(w, h);
					d.draw(c);
				}
				c.save();
				canvas.drawBitmap(bm.get(), 0, 0, null);
				canvas.restore();
				// Only the field is cleared; this pass keeps using its clearBitmap argument, so
				// every item is still reset.
				clearCache = false;
			}
		}
	}
	
	/**
	 * get bitmap
	 */
	public Bitmap getBitmap() {
		// Example: a 1080-pixel screen and a 720-pixel view give a ratio of 1.5, so the output is
		// 1.5 times the view's size and photos reload at density*1.5.
		float ratio = (float) getResources().getDisplayMetrics().widthPixels / (float) getWidth();
		float scale = density * ratio;
		Bitmap temp = Bitmap.createBitmap((int) (getWidth() * ratio), (int) (ratio * getHeight()), Bitmap.Config.ARGB_8888);
		Canvas c =  new Canvas(temp);
		c.drawColor(getResources().getColor(R.color.white_ffffff));
		
		drawItems(c, scale, temp.getWidth(), temp.getHeight(), true);
		c.save();
		// Forces the next onDraw to reload photos at view scale instead of reusing the larger
		// ones.
		clearCache = true;
		return temp;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Before photos and a template are loaded there are no items, and nothing is selected.
			for (int i = 0; puzzleItems != null && i < puzzleItems.size(); i++) {
				PuzzleItem item = puzzleItems.get(i);
				// Touch coordinates are divided by density to compare them with template points.
				if (item.contains(new PointF(event.getX()/density, event.getY()/density))) {
					selectedIndex = i;
					// The pointer id is stored so ACTION_MOVE follows the same finger.
					activePointerId = event.getPointerId(0);
					downX = (int) event.getX();
		            downY = (int) event.getY();
		            break;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Releasing over another cell swaps the two photo paths.
			if (touchMode == TouchMode.DRAG && selectedIndex > NO_SELECTION && targetIndex > NO_SELECTION) {
				PuzzleItem selectItem = puzzleItems.get(selectedIndex);
				PuzzleItem targetItem = puzzleItems.get(targetIndex);
				
				// exchange image path
				String indexPath = selectItem.imagePath;
				selectItem.imagePath = targetItem.imagePath;
				targetItem.imagePath = indexPath;
				
				// Clearing srcRect and bitmap makes both cells reload their new photo and reset to
				// the default top-left crop.
				selectItem.srcRect = null;
				selectItem.bitmap = null;
				targetItem.srcRect = null;
				targetItem.bitmap = null;
				puzzleItems.set(selectedIndex, selectItem);
				puzzleItems.set(targetIndex, targetItem);
				invalidate();
			} else if (selectedIndex != NO_SELECTION) {
				PuzzleItem selectItem = puzzleItems.get(selectedIndex);
				// Releasing after a pan pulls the shown region back inside the photo.
				selectItem.clampSrcRect();
			}
			
			targetIndex = NO_SELECTION;
			selectedIndex = NO_SELECTION;
			touchMode = TouchMode.NONE;
			break;
		case MotionEvent.ACTION_CANCEL:
			selectedIndex = NO_SELECTION;
			targetIndex = NO_SELECTION;
			touchMode = TouchMode.NONE;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			final int pointerIndex = event.findPointerIndex(activePointerId);
			if (pointerIndex != NO_SELECTION) {
				if (selectedIndex != NO_SELECTION) {
					PuzzleItem item = puzzleItems.get(selectedIndex);
					if (item.contains(new PointF(event.getX(pointerIndex)/density, event.getY(pointerIndex)/density))) {
						//change touch mode
						touchMode = TouchMode.MOVE;
						// Example: with density 2, a finger moving from 100 to 107 gives
						// (100-107)/2 = -3.5, truncated to -3, so downX becomes 106 and 1 pixel
						// carries over to the next move.
						int dx = (int) ((downX - event.getX(pointerIndex))/density);
						int dy = (int) ((downY - event.getY(pointerIndex))/density);
						// Only the applied part is used up, so moves shorter than density add up.
						downX -= dx * density;
						downY -= dy * density;
						
						puzzleItems.get(selectedIndex).translate(dx, dy);
					} else {
						
						// The finger has left the pressed cell, so the cell under it becomes the
						// target; if none is found, targetIndex stays NO_SELECTION and a release
						// only clamps.
						targetIndex = NO_SELECTION;
						for (int i = 0; i < puzzleItems.size(); i++) {
							item = puzzleItems.get(i);
							if (item.contains(new PointF(event.getX(pointerIndex)/density, event.getY(pointerIndex)/density))) {
								targetIndex = i;
								// The floating copy is centered on this point.
								dragX = (int) event.getX();
					            dragY = (int) event.getY();
					            
					            touchMode = TouchMode.DRAG;
								invalidate();
								break;
							}
						}
					}
				}
			}
			break;
		}
		return true;
	}
	
	private DisplayImageOptions getImageOptions() {
		// No memory cache but a disk cache, EXIF rotation applied, images stretched to the
		// requested size, and RGB_565 to halve memory compared with ARGB_8888.
		return new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
              .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
