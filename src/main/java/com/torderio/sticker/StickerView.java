/*
 * Draws a bitmap drawable inside nested padded rectangles: a translucent bound, a fill, and delete
 * and rotate icons in the top-left and bottom-right corners, all sized from the measured width and
 * height. The bound shows on touch-down and hides on touch-up. A down on the delete icon removes
 * the view from its PhotoEditLayout container. The icon hit rectangles exist only after a draw
 * with the bound shown.
 */
package com.torderio.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torderio.amuseimage.R;
import com.torderio.toolbox.DLog;
import com.torderio.widget.PhotoEditLayout;

public class StickerView extends View implements Bounded {

    private Drawable drawable           = null;
    /**
     * These colours carry no alpha bits; the paints set alpha afterwards, 64 for the bound and 128
     * for the fill.
     */
    private int      boundColor         = 0xFFFFFF;
    private int      fillColor          = 0xFFFFFF;
    /**
     * Base unit of the layout: the bound is inset by padding, the icons are 2*padding squares and
     * the image is inset by 2*padding plus strokeWidth.
     */
    private int      padding            = 20;
    private int      strokeWidth        = 1;
    private Rect     rotationRect       = null;
    private Rect     deleteRect         = null;
    /**
     * Size from the last onMeasure, used by all drawing.
     */
    private int      width              = 0;
    private int      height             = 0;
    private boolean  showBound          = true;
    /**
     * Position of the latest down; moves measure their delta from it.
     */
    PointF           touchPoint         = new PointF();

    private PhotoEditLayout container;

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StickerView(Context context, PhotoEditLayout container) {
        super(context);
        this.container = container;
    }

    public void setImageDrawable (Drawable drawable) {
        if (drawable != null && drawable != this.drawable) {
            this.drawable = drawable;
            this.invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = measureSize (widthMeasureSpec);
        height= measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * AT_MOST and EXACTLY both take the spec size, so the view fills what the parent offers;
     * UNSPECIFIED gives 0.
     */
    private int measureSize (int measureSpec) {
        int resultSize = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                resultSize = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.EXACTLY://精确数值
                resultSize = MeasureSpec.getSize(measureSpec);
                break;
        }
        return resultSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bound first so the image draws over the translucent fill.
        if (showBound) drawBound(canvas);
        drawContent (canvas);
    }

    private Paint getBoundPaint () {
        final Paint boundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        boundPaint.setColor(boundColor);
        boundPaint.setAlpha(64);
        return boundPaint;
    }
    private Paint getFillPaint () {
        final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        fillPaint.setColor(fillColor);
        fillPaint.setAlpha(128);
        return fillPaint;
    }
    private Paint getDrawPaint () {
        final Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        return drawPaint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final PointF touchPointF = new PointF(event.getX(), event.getY());
        DLog.i("motionEvent action : "+action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down always shows the bound; the up hides it again.
                setShowBound(true);
                touchPoint.set(touchPointF);
                if (rotationRect != null && deleteRect != null
                  && (rotationRect.contains((int)touchPointF.x, (int)touchPointF.y)
                  || deleteRect.contains((int)touchPointF.x, (int)touchPointF.y))) {
                    // Removal happens only when the down is inside the delete icon and not the
                    // rotate icon.
                    if (!rotationRect.contains((int)touchPointF.x, (int)touchPointF.y) && deleteRect.contains((int)touchPointF.x, (int)touchPointF.y)) {
                        if (container != null)
                            container.removeView(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is only logged; nothing moves the view.
                final float deltaX = touchPointF.x - touchPoint.x;
                final float deltaY = touchPointF.y - touchPoint.y;
                DLog.i("deltaX : "+deltaX+"\ndeltaY : "+deltaY);
                break;
            case MotionEvent.ACTION_UP:
                setShowBound(false);
                break;
        }
        super.onTouchEvent(event);
        // The whole gesture is taken, so the up that hides the border arrives.
        return true;
    }

    @SuppressLint("NewApi")
    private static void translateView (View view, float deltaX, float deltaY) {
        float[] deltaVector = new float[] { deltaX, deltaY };
        view.getMatrix().mapVectors(deltaVector);
        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);
    }

    @Override
    public void setShowBound(boolean showBound) {
        this.showBound = showBound;
        invalidate();
    }

    @Override
    public boolean isShowBound() {
        return showBound;
    }

    @Override
    public void drawContent(Canvas canvas) {
        canvas.translate(0, 0);
        int saveCount = canvas.save();
        // The image area starts 2*padding plus strokeWidth in on each side: width 200, padding 20
        // and stroke 1 give origin 41 and an area 118 wide. The drawable must be a BitmapDrawable
        // and set before the first draw.
        canvas.translate(padding * 2 + strokeWidth, padding * 2 + strokeWidth);
        Rect drawArea = new Rect(0, 0, width - padding * 4 - strokeWidth * 2, height - padding * 4 - strokeWidth * 2);
        canvas.drawBitmap(((BitmapDrawable)drawable).getBitmap(), null, drawArea, getDrawPaint());
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void drawBound(Canvas canvas) {
        canvas.translate(0, 0);
        int saveCount = canvas.save();
        canvas.translate(padding, padding);
        // Both rects use Paint's default fill style; the fill starts strokeWidth further in than
        // the bound and ends at the same right and bottom edge.
        RectF boundRect = new RectF(0, 0, width - padding * 2, height - padding * 2);
        canvas.drawRect(boundRect, getBoundPaint());
        canvas.restoreToCount(saveCount);

        saveCount = canvas.save();
        canvas.translate(padding + strokeWidth, padding + strokeWidth);
        Rect fillRect = new Rect(0, 0, width - padding * 2 - strokeWidth, height - padding * 2 - strokeWidth);
        canvas.drawRect(fillRect, getFillPaint());
        canvas.restoreToCount(saveCount);
        drawDeleteIcon(canvas);
        drawRotateIcon(canvas);
    }

    @Override
    public void drawDeleteIcon (Canvas canvas) {
        canvas.translate(0, 0);
        int saveCount = canvas.save();
        // Icon and hit rect are the same 2*padding square at the view's top-left; the resource is
        // decoded on every draw.
        Rect deleteIconRect = new Rect(0,0, padding*2, padding*2);
        deleteRect = new Rect(0,0, padding*2, padding*2);
        Bitmap deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_amuse_image_delete_0);
        canvas.drawBitmap(deleteBitmap, null, deleteIconRect, getDrawPaint());
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void drawRotateIcon(Canvas canvas) {
        canvas.translate(0, 0);
        int saveCount = canvas.save();
        // Moves to the bottom-right square, which rotationRect records in view coordinates: width
        // and height 200 with padding 20 give 160,160 to 200,200.
        canvas.translate(width - padding * 2, height - padding * 2);
        Rect rotateIconRect = new Rect(0,0, padding*2, padding*2);
        rotationRect = new Rect(width - padding * 2, height - padding * 2, width, height);
        Bitmap rotateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_amuse_image_scale_0);
        canvas.drawBitmap(rotateBitmap, null, rotateIconRect, getDrawPaint());
        canvas.restoreToCount(saveCount);
    }

    @Override
    public Rect getDeleteRect() {
        return deleteRect;
    }

    @Override
    public Rect getRotationRect() {
        return rotationRect;
    }
}
