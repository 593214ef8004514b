/*
 * Displays a bitmap on a SurfaceView, redrawing it from a background thread at up to 25 frames per
 * second. When the surface is created, the view fits the bitmap inside its current size, sets
 * itself to that size centered in a RelativeLayout parent, and starts the loop. When the surface
 * reports exactly that fitted size, surfaceChanged builds drawBitmap. drawBitmap is a mutable
 * scaled copy that the canvas field draws into and that each frame copies to the screen.
 * surfaceDestroyed stops the loop and waits for the thread to end.
 */
package com.torderio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.torderio.toolbox.DLog;

public class BitmapSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/**
	 * Integer division gives 40 ms per frame.
	 */
	private static final int FRAME_INTERVAL_MS = 1000 / 25;

	private static final int STROKE_WIDTH = 20;

	private SurfaceHolder holder = null;

	private Bitmap srcBitmap = null;
	private Bitmap spareBitmap = null;
	/**
	 * Mutable surface-sized copy of srcBitmap, null until surfaceChanged builds it; each frame
	 * draws it at the origin.
	 */
	private Bitmap drawBitmap = null;
	private Paint paint = null;
	/**
	 * Bound to drawBitmap in surfaceChanged, so drawing through it changes what later frames show.
	 */
	private Canvas canvas = null;
	/**
	 * Written on the UI thread and read by the draw thread, hence volatile.
	 */
	private volatile boolean running = false;

	private Thread drawThread = null;
	private boolean mosaicEnabled = false;

	public BitmapSurfaceView(Context context, Bitmap bitmap) {
		super(context);
		srcBitmap = bitmap;

		canvas = new Canvas();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(0xFFFF0000);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(STROKE_WIDTH);
		holder = this.getHolder();
		holder.addCallback(this);
		this.setZOrderOnTop(false);
	}

	/**
	 * Fitted size set by fitToParent; surfaceChanged compares the surface size against it.
	 */
	int drawWidth = 0;
	int drawHeight = 0;

	/**
	 * Scales by the smaller of the two view-to-bitmap ratios, only ever shrinking, then clamps to
	 * the view. Example: a 2000x1000 bitmap in a 1000x800 view gives ratios 0.5 and 0.8, so
	 * 1000x500; a 300x200 bitmap in that view stays 300x200.
	 */
	private void fitToParent() {
		if (srcBitmap != null) {
			int displayWidth = srcBitmap.getWidth();
			int displayHeight = srcBitmap.getHeight();
			float widthScale = (float) getWidth() / (float) displayWidth;
			float heightScale = (float) getHeight() / (float) displayHeight;
			float scale = Math.min(widthScale, heightScale);
			if (scale < 1.0f) {
				drawHeight = (int) (displayHeight * scale);
				drawWidth = (int) (displayWidth * scale);
			} else {
				drawHeight = displayHeight;
				drawWidth = displayWidth;
			}

			drawWidth = drawWidth > getWidth() ? getWidth() : drawWidth;
			drawHeight = drawHeight > getHeight() ? getHeight() : drawHeight;

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(drawWidth, drawHeight);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			setLayoutParams(layoutParams);
		}
	}

	@Override
	public void run() {
		// Example: if drawFrame takes 15 ms the thread sleeps 25 ms, while a frame of 40 ms or
		// more is followed at once by the next. An interrupt only cuts a sleep short; the loop
		// runs until running is false.
		while (running) {
			long prs = System.currentTimeMillis();
			// paint the canvas
			drawFrame();
			long px = System.currentTimeMillis();

			// cap the frame rate
			if (px - prs < FRAME_INTERVAL_MS) {
				try {
					Thread.sleep(FRAME_INTERVAL_MS - (px - prs));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void drawFrame() {
		// The surface's canvas stays local; the canvas field draws into drawBitmap.
		Canvas canvas = null;
		try {
			// lockCanvas can return null when the surface is not ready, and that frame is skipped.
			// The finally block posts any locked canvas even after an exception, so the surface is
			// not left locked.
			canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.drawBitmap(drawBitmap, 0, 0, null);
			}
		} catch (Exception sfex) {
			return;
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		fitToParent();

		// Set before start so the new thread's first loop check sees true.
		running = true;
		drawThread = new Thread(this);
		drawThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// Only a surface at exactly the fitted size is used; callbacks for any other size return
		// here.
		if (drawWidth != width || drawHeight != height) {
			return;
		}

		// drawBitmap is built once; later size changes keep the existing one.
		if (srcBitmap == null || drawBitmap != null) {
			return;
		}
		int bmpW = srcBitmap.getWidth();
		int bmpH = srcBitmap.getHeight();

		float scaleX = width / (float) bmpW;
		float scaleY = height / (float) bmpH;

		DLog.i("scale x/y : " + scaleX + "/" + scaleY);

		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);

		// The copy yields a mutable ARGB_8888 bitmap that the canvas field can draw into.
		drawBitmap = Bitmap.createScaledBitmap(srcBitmap, width, height, running)
				.copy(Bitmap.Config.ARGB_8888, true);

		DLog.i("surface size : " + width + "/" + height);
		DLog.i("drawingbitmap size : " + drawBitmap.getWidth() + "/"
				+ drawBitmap.getHeight());

		canvas.setBitmap(drawBitmap);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop ends after its current frame, which is awaited before the surface goes.
		running = false;
		try {
			drawThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param srcBitmap
	 *            the srcBitmap to set
	 */
	public void setSrcBitmap(Bitmap srcBitmap) {
		// Only the layout is refitted; an existing drawBitmap is not rebuilt, since surfaceChanged
		// returns once it exists.
		this.srcBitmap = srcBitmap;

		fitToParent();
	}

	/**
	 * Returns the source, not drawBitmap.
	 */
	public Bitmap getImageBitmap() {
		return srcBitmap;
	}

	public void setMosaic(boolean mosaicEnabled) {
		this.mosaicEnabled = mosaicEnabled;
	}
}
