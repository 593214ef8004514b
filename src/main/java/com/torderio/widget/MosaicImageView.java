/*
 * Shows a bitmap fitted inside the view and lets touch strokes paint a brush effect over it at
 * view scale. setImageBitmap keeps a mutable copy of the source. onMeasure computes the fitted
 * size and sizes the view to it; once a brush path is set, it also creates the overlay bitmap, its
 * canvas and a DrawHistory. setMosaicPath picks a texture, stamp or glow brush from an asset path,
 * and with setMosaic(true) each finished stroke is pushed to the history under a fresh brush copy.
 * getImageBitmap replays the recorded brushes at source resolution onto a copy of the source.
 */
package com.torderio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.torderio.toolbox.DLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;

public class MosaicImageView extends ImageView {
	private static final int DEFAULT_SIZE = 50;

	private static final String ERROR_BAD_BITMAP = "bad bitmap to add mosaic";

	private static final int DEFAULT_BRUSH_SIZE = 20;

	private static final float DEFAULT_SCALE_FACTOR = 4.0f;

	/**
	 * Mutable ARGB_8888 copy made by setImageBitmap; the default mosaic and the exported image are
	 * built from it.
	 */
	private Bitmap sourceBitmap = null;

	private int pixels[];

	private final int brushSize;

	private float lastX;

	private float lastY;

	private int offsetX;

	private int offsetY;

	private int[] sourcePixels;

	private int[] mosaicPixels;

	private int pixelWidth;

	private int pixelHeight;

	final private int mosaicBlockSize;

	private boolean mosaicEnabled;

	private String mosaicPath;

	private Bitmap defaultMosaicBitmap;

	/**
	 * Size granted by the parent, set in onMeasure.
	 */
	private int measuredWidth = 0;
	private int measuredHeight = 0;

	/**
	 * Fitted image size, 0 until rescaleToFit runs. The overlay bitmap has this size, and
	 * getImageBitmap divides by it.
	 */
	private int scaledHeight = 0;
	private int scaledWidth = 0;
	/**
	 * Stored and returned as given; nothing else here reads it.
	 */
	private int position = 0;

	/**
	 * Null until initBuffers finds a nonzero fitted size; getImageBitmap treats null as no
	 * strokes.
	 */
	private com.torderio.brush.DrawHistory history;

	/**
	 * Canvas on mosaicBitmap, handed to every brush call and history push.
	 */
	private Canvas drawCanvas;

	/**
	 * Overlay at the fitted size, drawn at the view origin over the image.
	 */
	private Bitmap mosaicBitmap;

	/**
	 * Current brush; each finished stroke hands it to the history and replaces it with a copy.
	 */
	private com.torderio.brush.Brush mosaicDrawer;

	private boolean drawing; // whether onDraw() renders the current stroke

	public MosaicImageView(Context context) {
		super(context);

		brushSize = DEFAULT_BRUSH_SIZE;

		mosaicBlockSize = 4;

		mosaicEnabled = false;

		mosaicPath = null;

		defaultMosaicBitmap = null;

		drawCanvas = null;
		mosaicBitmap = null;

		mosaicDrawer = null;

		drawing = true;
	}

	public MosaicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		brushSize = DEFAULT_BRUSH_SIZE;

		mosaicBlockSize = 4;

		mosaicEnabled = false;

		mosaicPath = null;

		defaultMosaicBitmap = null;

		drawCanvas = null;
		mosaicBitmap = null;

		mosaicDrawer = null;

		drawing = true;
	}

	/**
	 * Needs the scaled size from onMeasure. While that size is 0 nothing is created and history
	 * stays null; onMeasure then calls it again once the size is known.
	 */
	private void initBuffers() {
		if (scaledHeight == 0 || scaledWidth == 0) {
			return;
		}

		history = new com.torderio.brush.DrawHistory();

		drawCanvas = new Canvas();
		// The overlay is created only on the first successful call, then becomes the history
		// snapshot and the draw target.
		if (mosaicBitmap == null) {
			mosaicBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
					Bitmap.Config.ARGB_8888);
			history.setSnapshot(mosaicBitmap);
			drawCanvas.setBitmap(mosaicBitmap);
		}
	}

	public void setMosaicPath(String mosaicPath) {
		if (history == null) {
			initBuffers();
		}

		this.mosaicPath = mosaicPath;

		int len = 0;
		// Wrapped in a File only for its last path segment and its path string.
		File file = new File(this.mosaicPath);

		try {
			// Counts the asset entries under the path; on IOException len stays 0.
			len = getResources().getAssets().list(this.mosaicPath).length;
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A last segment containing _default gives a texture brush over the block-averaged source,
		// so sourceBitmap must be set. Otherwise, more than one asset entry gives a stamp brush,
		// and zero or one gives a glow brush whose color is read from the file.
		if (file.getName().contains("_default")) {
			mosaicDrawer = com.torderio.brush.BrushFactory.getInstance()
					.createTextureBrush(new Path(), getDefaultMosaic(),
							scaledWidth, scaledHeight);
		} else {
			if (len > 1) {
				mosaicDrawer = com.torderio.brush.BrushFactory.getInstance()
						.createStampBrush(getContext(), new Path(), file);
			} else {
				mosaicDrawer = com.torderio.brush.BrushFactory.getInstance()
						.createGlowBrush(new Path(), readColorFromAsset(file));
			}
		}

		invalidate();
	}

	/**
	 * Joins all lines with no separator, trims the result and parses it with Color.parseColor,
	 * e.g. #FF0000. An IOException yields white, while a string parseColor rejects throws
	 * IllegalArgumentException out of this method.
	 */
	private int readColorFromAsset(File file) {

		InputStream inputStream = null;
		try {
			inputStream = getResources().getAssets().open(file.getPath());

			BufferedReader r = new BufferedReader(new InputStreamReader(
					inputStream));
			StringBuilder total = new StringBuilder();
			String line;
			while ((line = r.readLine()) != null) {
				total.append(line);
			}

			return Color.parseColor(total.toString().trim());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Close the asset stream
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}

		return Color.WHITE;
	}

	/**
	 * Built once per source and cached at its resolution. sourceBitmap must be set. The block size
	 * is 12 dp, so 24 px at density 2.
	 */
	private Bitmap getDefaultMosaic() {
		if (defaultMosaicBitmap == null) {
			int COLOR_BLOCK_SIZE = (int) (12 * getResources()
					.getDisplayMetrics().density); // default size
			int nW = sourceBitmap.getWidth();
			int nH = sourceBitmap.getHeight();

			defaultMosaicBitmap = Bitmap.createBitmap(nW, nH,
					Bitmap.Config.ARGB_8888);

			// The loops stop one short of each edge, so the last row and column keep their source
			// pixels.
			final int nWB = nW - 1;
			final int nHB = nH - 1;

			int[] nData = new int[nW * nH];

			sourceBitmap.getPixels(nData, 0, nW, 0, 0, nW, nH);

			int nPixel = 0;
			int r = 0;
			int g = 0;
			int b = 0;

			// nData is rewritten in place, row by row. A block is averaged at a row and column
			// that are multiples of the block size, before any of its pixels are overwritten.
			// Later columns in that row reuse r, g and b, and every other row copies the rewritten
			// row above. With a 24 px block, x = 0 on row 0 averages the block, x = 1..23 keep
			// that color, and rows 1..23 copy row 0.
			for (int y = 0; y < nHB; ++y) {
				for (int x = 0; x < nWB; ++x) {
					if (y % COLOR_BLOCK_SIZE == 0) {
						if (x % COLOR_BLOCK_SIZE == 0) {
							r = 0;
							g = 0;
							b = 0;

							for (int j = 0; j < COLOR_BLOCK_SIZE
									&& j + y < nHB; j++) {
								for (int i = 0; i < COLOR_BLOCK_SIZE
										&& i + x < nWB; i++) {
									nPixel = nData[(y + j) * nW + (x + i)];
									r += Color.red(nPixel);
									g += Color.green(nPixel);
									b += Color.blue(nPixel);
								}
							}

							// Edge blocks are cut short, so each sum is divided by the pixels it holds.
							int area = Math.min(COLOR_BLOCK_SIZE, nHB - y) * Math.min(COLOR_BLOCK_SIZE, nWB - x);
							r = r / area;
							g = g / area;
							b = b / area;
						}
					} else {
						nPixel = nData[(y - 1) * nW + x];
						r = Color.red(nPixel);
						g = Color.green(nPixel);
						b = Color.blue(nPixel);
					}

					// Opaque color, with each channel clamped to 0..255.
					nData[y * nW + x] = Color.argb(255, Math.min(255,
							Math.max(0, r)), Math.min(255, Math.max(0, g)),
							Math.min(255, Math.max(0, b)));
				}
			}

			defaultMosaicBitmap.setPixels(nData, 0, nW, 0, 0, nW, nH);
		}

		return defaultMosaicBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draw order: image, then the overlay of finished strokes, then the stroke in progress.
		super.onDraw(canvas);

		enableSoftwareLayer(this);

		if (mosaicBitmap != null) {
			canvas.drawBitmap(mosaicBitmap, 0, 0, null);
		}

		if (mosaicEnabled && mosaicDrawer != null && drawing) {
			mosaicDrawer.draw(canvas);
		}
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPositon() {
		return position;
	}

	@Override
	public ScaleType getScaleType() {
		return ImageView.ScaleType.FIT_CENTER;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// EXACTLY and AT_MOST both take the spec size; UNSPECIFIED gives 80 px.
		measuredWidth = measureDimension(widthMeasureSpec);
		measuredHeight = measureDimension(heightMeasureSpec);

		rescaleToFit();
		if (history == null && mosaicPath != null) {
			initBuffers();
		}

		// With a fitted size the view takes exactly that size, so the overlay drawn at the origin
		// covers the image. Before that it takes the spec size and sets the source again, which
		// makes another copy and clears the cached default mosaic.
		if (scaledHeight != 0 && scaledWidth != 0) {
			setMeasuredDimension(scaledWidth, scaledHeight);
		} else {
			DLog.i("init ResizeheightView complete");
			setMeasuredDimension(measuredWidth, measuredHeight);
			if (sourceBitmap != null) {
				setImageBitmap(sourceBitmap);
			}
		}
	}

	private void rescaleToFit() {
		if (sourceBitmap == null || measuredWidth == 0 || measuredHeight == 0) {
			return;
		}
		// The names are crossed: displayWidth holds the bitmap height and displayHeight its width,
		// and the formulas cross back, so scaledWidth follows the bitmap width. Example: a
		// 2000x1000 bitmap in 1000x800 gives 0.5 and 0.8, scale 0.5, hence 1000x500.
		int displayWidth = sourceBitmap.getHeight();
		int displayHeight = sourceBitmap.getWidth();

		float widthScale = (float) measuredWidth / (float) displayHeight;
		float heightScale = (float) measuredHeight / (float) displayWidth;

		DLog.i("scale : " + widthScale + "/" + heightScale);

		float scale = Math.min(widthScale, heightScale);
		if (scale < 1.0f) {
			scaledHeight = (int) (displayWidth * scale);
			scaledWidth = (int) (displayHeight * scale);
		} else {
			scaledHeight = displayWidth;
			scaledWidth = displayHeight;
		}

		scaledWidth = scaledWidth > measuredWidth ? measuredWidth : scaledWidth;
		scaledHeight = scaledHeight > measuredHeight ? measuredHeight
				: scaledHeight;

		invalidate();
	}

	private int measureDimension(int measureSpec) {
		int result = 0;
		// Decode the measurement specifications.
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			// The child can be as large as it wants up to the specified size.
			result = specSize;
		} else {
			// The parent has not imposed any constraint on the child.
			result = 80;
		}

		return result;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (bm != null) {
			// Null is ignored. The view keeps and shows a mutable ARGB_8888 copy; the next mosaic is
			// built from it.
			sourceBitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
			defaultMosaicBitmap = null;
			super.setImageBitmap(sourceBitmap);
		}
	}

	public Bitmap getImageBitmap() {
		if (history == null) {
			return sourceBitmap;
		}

		LinkedList<com.torderio.brush.DrawCommand> commands = history
				.getCommands();

		// Strokes were recorded at view scale, so each brush redraws scaled by source size over
		// fitted size. Example: a 2000x1000 source shown at 1000x500 gives wr = hr = 2. With no
		// commands the source itself is returned, not a copy.
		if (sourceBitmap != null && commands.size() > 0) {
			Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

			Canvas canvas = new Canvas(bitmap);

			float wr = (float) sourceBitmap.getWidth()
					/ (float) scaledWidth;

			float hr = (float) sourceBitmap.getHeight()
					/ (float) scaledHeight;

			for (com.torderio.brush.DrawCommand command : commands) {
				command.getBrush().drawScaled(canvas, wr, hr);
			}

			return bitmap;
		} else {
			return sourceBitmap;
		}
	}

	public void setMosaic(boolean enabled) {
		this.mosaicEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed even while painting is off.
		if (!mosaicEnabled) {
			return true;
		}

		// DOWN starts a stroke on drawCanvas, MOVE extends it, and UP sets the last point and
		// commits; other actions are ignored. drawing turns false on UP, so onDraw stops showing
		// the live stroke.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (mosaicDrawer != null) {
				mosaicDrawer.startStroke(event.getX(), event.getY(), drawCanvas);
			}

			drawing = true;

			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:

			if (mosaicDrawer != null) {
				mosaicDrawer.continueStroke(event.getX(), event.getY(),
						drawCanvas);
			}

			drawing = true;

			invalidate();
			break;
		case MotionEvent.ACTION_UP:

			if (mosaicDrawer != null) {
				mosaicDrawer.updateLastPoint(event.getX(), event.getY(),
						drawCanvas);
			}

			commitStroke();
			drawing = false;
			break;
		}

		return true;
	}

	private void commitStroke() {
		// The command keeps this brush object, so the brush is replaced afterwards and later
		// strokes leave the recorded one unchanged. history must exist, which needs initBuffers to
		// have run with a nonzero size.
		if (mosaicDrawer != null) {
			com.torderio.brush.DrawCommand command = new com.torderio.brush.DrawCommand(
					mosaicDrawer);
			history.push(command, drawCanvas);
			renewDrawer();
		}
	}

	/**
	 * Replaces the current brush with a fresh copy of the same kind.
	 */
	private void renewDrawer() {
		// A brush of any other type stays the same instance.
		if (mosaicDrawer != null) {
			if (mosaicDrawer instanceof com.torderio.brush.GlowBrush) {
				mosaicDrawer = new com.torderio.brush.GlowBrush(
						(com.torderio.brush.GlowBrush) mosaicDrawer);
			} else if (mosaicDrawer instanceof com.torderio.brush.StampBrush) {
				mosaicDrawer = new com.torderio.brush.StampBrush(
						(com.torderio.brush.StampBrush) mosaicDrawer);
			} else if (mosaicDrawer instanceof com.torderio.brush.TextureBrush) {
				mosaicDrawer = new com.torderio.brush.TextureBrush(
						(com.torderio.brush.TextureBrush) mosaicDrawer);
			}
		}
	}

	public void resetMosaic() {
		// Needs history, mosaicBitmap and drawCanvas from initBuffers. The old overlay is
		// recycled, and a blank one at the fitted size becomes the new snapshot and draw target.
		history.reset();
		mosaicBitmap.recycle();
		mosaicBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
				Bitmap.Config.ARGB_8888);
		if (mosaicDrawer != null) {
			mosaicDrawer.clear();
		}
		history.setSnapshot(mosaicBitmap);
		drawCanvas.setBitmap(mosaicBitmap);

		invalidate();
	}

	/**
	 * Switches the view to a software layer.
	 * 
	 * @param view
	 */
	public static void enableSoftwareLayer(View view) {
		// Layer types start at API 11, so older versions change nothing.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
}
