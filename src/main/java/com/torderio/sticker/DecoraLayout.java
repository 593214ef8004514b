/*
 * Holds one sticker item, which is an editable text field, an asset image, or a text field over an
 * asset bubble. The item sits inside a padded band where the layout draws a white border, a delete
 * icon at the top-left and a rotate/scale icon at the bottom-right. Every touch is taken by the
 * layout itself. A down on the delete corner removes the layout from its PhotoEditLayout
 * container; a down on the rotate corner starts a drag whose moves resize the content and rotate
 * the layout around its centre; other events go to DecoraTouchListener. drawToCanvas later
 * re-renders the same content at output scale onto an export canvas, placed relative to an anchor
 * view. The corner hit rectangles exist only after a draw with the border shown, and the base size
 * used for resizing is captured again on each down.
 */
package com.torderio.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.torderio.amuseimage.R;
import com.torderio.toolbox.DecoraTouchListener;
import com.torderio.toolbox.Point;
import com.torderio.widget.AutoFitEditText;
import com.torderio.widget.PhotoEditLayout;

public class DecoraLayout extends FrameLayout
{
    /**
     * NONE adds no content view, so contentView stays null and the resize and export paths skip
     * it.
     */
    public enum ContentType {TEXT, IMAGE, TEXT_IMG, NONE};

    /**
     * Width of the band around the content: the border runs through its middle and each corner
     * icon fills a padding-sized square. The full constructor replaces it with a dimension
     * resource.
     */
    private int                 padding        = 40;
    /**
     * Hit areas in this view's coordinates, rebuilt on every draw with the border shown; null
     * until the first such draw, which the touch handler checks.
     */
    private Rect                deleteRect     = null;
    private Rect                rotateRect     = null;
    /**
     * Touch-down point of the current gesture; scale and angle are both measured against it, not
     * against the previous move.
     */
    private int                 downX          = 0, downY = 0;
    private int                 pointerId      = MotionEvent.INVALID_POINTER_ID;

    private PhotoEditLayout     container      = null;
    private ContentType contentType  = ContentType.NONE;
    View                        contentView    = null;

    private boolean             showBound      = true, dragging = false;
    public float                minScale = 0.5f, maxScale = 4f;

    /**
     * Content size captured at touch-down; every resize multiplies this, so a scale factor is
     * relative to the size at the start of the gesture.
     */
    private int                 baseWidth      = 0, baseHeight = 0;
    private GestureDetector     gestureDetector= null;
    private String              bitmapPath     = null;
    private int                 imageSize      = 0;
    private View                anchorView     = null;
    /**
     * Centre of the drawing rect captured at down, the pivot for the starting span.
     */
    Point                       touchCenter    = null;
    
    public DecoraLayout(Context context) {
        super(context);
    }
    
    public DecoraLayout (Context context, PhotoEditLayout container, ContentType contentType, String bitmapPath) {
        super(context);
        padding             = getResources().getDimensionPixelSize(R.dimen.px40);
        imageSize           = getResources().getDimensionPixelSize(R.dimen.px150);
        this.container      = container;
        this.bitmapPath     = bitmapPath;
        this.contentType    = contentType;
        switch (this.contentType) {
            case TEXT:
                addTextField ();
                break;
            case IMAGE:
                // Asynchronous: ImageLoadListener adds the ImageView when loading finishes, so
                // contentView is null until then.
                ImageLoader.getInstance().loadImage("assets://"+this.bitmapPath, new ImageSize(imageSize, imageSize), getImageOptions(), new ImageLoadListener(this));
                break;
            case TEXT_IMG:
                addTextField ();
                // The bubble is loaded synchronously so the text field has its background before
                // the constructor returns.
                setTextBackground(ImageLoader.getInstance().loadImageSync("assets://"+this.bitmapPath, new ImageSize(imageSize, imageSize), getImageOptions()));
                break;
        }
        gestureDetector = new GestureDetector(new TapListener());
        setOnTouchListener(new TouchHandler());
    }
    
    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-applied on every measure so the FrameLayout places the content inside the icon band
        // and the corners stay free for the icons.
        setPadding(padding, padding, padding, padding);
    }

    private void addTextField () {
        AutoFitEditText etAmuse = new AutoFitEditText(getContext());
        etAmuse.setGravity(Gravity.CENTER);
        etAmuse.requestFocusFromTouch();
        etAmuse.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        etAmuse.setHint(R.string.please_input_msg);
        etAmuse.setTextColor(getResources().getColor(R.color.white_ffffff));
        etAmuse.setPadding(0,0, 0, 0);
        // Starting size from dimension resources; resizing later replaces these layout params.
        FrameLayout.LayoutParams etAmuseLP = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.px250), getResources().getDimensionPixelSize(R.dimen.px48));
        etAmuse.setLayoutParams(etAmuseLP);
        etAmuse.getPaint().setFakeBoldText(true);
        contentView = etAmuse;
        addView (etAmuse);
    }

    public void setImageBitmap (Bitmap bitmap) {
        // Only IMAGE content holds an ImageView; a null bitmap leaves the current image in place.
        if (this.contentType == ContentType.IMAGE && bitmap != null)
            ((ImageView)contentView).setImageBitmap(bitmap);
    }

    public void setTextBackground (Bitmap bitmap) {
        if (this.contentType == ContentType.TEXT_IMG && bitmap != null)
            ((AutoFitEditText)contentView).setBackgroundBitmap(bitmap);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public void setTextPadding (int[] aiPadding) {
        // Ignored unless the content is bubble text and exactly four values are given.
        if (this.contentType == ContentType.TEXT_IMG && aiPadding.length == 4)
            ((AutoFitEditText)contentView).setAIPadding(aiPadding);
    }
    
    public void setTextColor (int color) {
        if (contentView instanceof AutoFitEditText)
            ((AutoFitEditText)contentView).setTextColor(color);
    }

    @Override
    protected void dispatchDraw (Canvas canvas) {
        // Children draw first so the border and icons sit above the content.
        super.dispatchDraw(canvas);
        if (showBound) drawBorder(canvas);
    }

    private void drawBorder(Canvas canvas) {
        Rect rect = new Rect();
        getDrawingRect(rect);
        // Inset by half the padding: with padding 40 on a 300 wide view the border runs from x 20
        // to 280, through the middle of the icon band.
        Rect boundRect = new Rect(rect.left + padding / 2, rect.top + padding / 2,
                rect.right - padding / 2, rect.bottom - padding / 2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);

        canvas.drawRect(boundRect, paint);
        drawDeleteButton(canvas);

        // Moves the origin to the bottom-right padding square so the rotate icon draws at 0,0;
        // rotateRect stores the same square in untranslated view coordinates for hit testing.
        canvas.translate(rect.right - padding, rect.bottom - padding);
        rotateRect = new Rect(rect.right - padding, rect.bottom - padding,
                rect.right, rect.bottom);
        drawRotateButton(canvas);
    }

    private void drawDeleteButton(Canvas canvas) {
        Bitmap deleteButton = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.ic_amuse_image_delete_0);
        // The delete hit area is the top-left padding square, drawn before the canvas is
        // translated.
        deleteRect = new Rect(0, 0, padding, padding);
        Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(deleteButton, null, deleteRect, deletePaint);
    }

    private void drawRotateButton(Canvas canvas) {
        Bitmap rotateBitmap = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.ic_amuse_image_scale_0);
        Rect resultRect = new Rect(0, 0, padding, padding);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(rotateBitmap, null, resultRect, paint);
    }

    public String getBitmapPath () {
        return bitmapPath;
    }
    private void removeSelf () {
        this.container.removeView(this);
    }

    public void select() {
        this.container.selectSticker(this);
    }

    public void setShowBound(boolean showBound) {
        this.showBound = showBound;
        // Text content loses its cursor in both states, and hiding the bound also hides the
        // keyboard; invalidate then redraws or clears the border and icons.
        if (contentType == ContentType.TEXT || contentType == ContentType.TEXT_IMG) {
            AutoFitEditText editText = (AutoFitEditText) contentView;
            editText.setCursorVisible(false);
            if (!showBound) {
                editText.hideKeyboard();
            }
        }
        invalidate();
    }

    /**
     * Scale and angle are applied independently; a NaN from either computation skips only that
     * part.
     */
    public void scaleAndRotate(float scale, float angle) {
        applyScale(scale);
        if (!Float.isNaN(angle)) {
            setRotation(normalizeAngle(getRotation() + angle));
        }
    }

    /**
     * A resize is refused unless both new sides are below the smaller container side: with a
     * 720x1280 container and base 300x100, scale 2.5 gives 750 and is refused, scale 2 gives
     * 600x200 and applies.
     */
    private void applyScale(float scale) {
        if (!Float.isNaN(scale) && contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            FrameLayout.LayoutParams amuseLP = new FrameLayout.LayoutParams(lp);
            amuseLP.width            = (int)(baseWidth * scale);
            amuseLP.height           = (int)(baseHeight* scale);
            final int maxContainerWH = Math.min(container.getWidth(), container.getHeight());
            if (amuseLP.width < maxContainerWH && amuseLP.height < maxContainerWH) {
                contentView.setLayoutParams(amuseLP);
            }
        }
    }

    /**
     * Ratio of the current distance from the view centre to the distance at touch-down: down 100
     * px from centre and the finger now 150 px away gives 1.5. Without a recorded centre it stays
     * 1.
     */
    private float computeScale (int x, int y) {
        float scale = 1f;
        if (touchCenter != null) {
            scale = computeCenterScale(x, y) / getPreviousSpan();
        }
        return scale;
    }

    private float getPreviousSpan () {
        return distance(touchCenter.x, downX, touchCenter.y, downY);
    }

    private float computeCenterScale(int x, int y) {
        Rect rect = new Rect();
        getDrawingRect(rect);
        return distance(rect.exactCenterX(), x, rect.exactCenterY(), y);
    }

    /**
     * Signed angle in degrees between the rays from centerPoint to the two points, found from the
     * dot product through acos. Example: centre 0,0, last 10,0, new 0,10 gives dot 0, so 90, and
     * cross 100 is positive, so +90. A zero-length ray or rounding past ±1 makes acos NaN, which
     * scaleAndRotate ignores.
     */
    public float angleBetween(Point lastPoint, Point newPoint, Point centerPoint) {
        double ma_x = lastPoint.x - centerPoint.x;
        double ma_y = lastPoint.y - centerPoint.y;
        double mb_x = newPoint.x - centerPoint.x;
        double mb_y = newPoint.y - centerPoint.y;
        double ma_b = ma_x * mb_y - mb_x * ma_y;
        // sign of the cross product gives the rotation direction
        double sign = ma_b != 0 ? ma_b / Math.sqrt(ma_b * ma_b) : 1.0;
        double v1 = (ma_x * mb_x) + (ma_y * mb_y);
        double ma_val = Math.sqrt(ma_x * ma_x + ma_y * ma_y);
        double mb_val = Math.sqrt(mb_x * mb_x + mb_y * mb_y);
        double cosM = v1 / (ma_val * mb_val);
        double angleAMB = Math.acos(cosM) * 180 / Math.PI;
        return (float) (sign * angleAMB);
    }

    private float distance(float x0, float x1, float y0, float y1) {
        float x = x0 - x1;
        float y = y0 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Brings a sum back into range by one turn: 170 plus 30 gives 200, returned as -160. Each call
     * corrects a single wrap.
     */
    private static float normalizeAngle(float angle) {
        if (angle > 180.0f) {
            angle -= 360.0f;
        } else if (angle < -180.0f) {
            angle += 360.0f;
        }
        return angle;
    }

    /**
     * The view centre is mapped through the view's matrix, moved into the anchor view's frame and
     * scaled: centre 100,50 after mapping, left 20, anchor left 10 and scalHorX 2 give x 220. Each
     * branch builds a rotated bitmap and draws it centred on that point, since rotation enlarges
     * the bitmap's box.
     */
    public void drawToCanvas (Canvas canvas, float scalHorX, float scalHorY, View anchorView) {
        if (contentView != null) {
            final float[] point = new float[] { getWidth() / 2, getHeight() / 2 };
            final Matrix totalMatrix = getMatrix();
            totalMatrix.mapPoints(point);
            int translationX = (int)((point[0] + getLeft() - anchorView.getLeft()) * scalHorX);
            int translationY = (int)((point[1] + getTop()  - anchorView.getTop()) * scalHorY);
            float angle      = getRotation();
            int resWidth     = (int)(contentView.getWidth() * scalHorX);
            int resHeight    = (int)(contentView.getHeight() * scalHorY);
            Matrix matrix    = new Matrix();
            // save and restore keep the translation below local to this sticker.
            canvas.save();
            if (contentType == ContentType.IMAGE && bitmapPath != null) {
                final ImageSize maxSize = new ImageSize(resWidth, resHeight);
                // Reloaded from assets at output size rather than reusing the on-screen bitmap.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync("assets://"+bitmapPath, maxSize);
                int iConW = bitmap.getWidth();
                int iConH = bitmap.getHeight();
                matrix.postRotate(angle);//旋转matrix
                matrix.postScale((float)resWidth/iConW, (float)resHeight/iConH);//缩放matrix
                bitmap = rotateBitmap(bitmap, matrix);
                if (bitmap == null) return;
                canvas.translate(translationX - bitmap.getWidth() / 2, translationY - bitmap.getHeight() / 2);
                canvas.drawBitmap(bitmap, 0, 0, null);
                // The rotated copy is recycled once drawn into the export canvas.
                bitmap.recycle();
            } else if (contentType == ContentType.TEXT) {
                matrix = new Matrix();
                matrix.postRotate(angle);
                // Text is laid out again at output scale instead of scaling the screen pixels.
                Bitmap textBitmap = renderText(scalHorX);
                Bitmap ft = rotateBitmap(textBitmap, matrix);
                textBitmap.recycle();
                canvas.translate(translationX - ft.getWidth()/2, translationY - ft.getHeight()/2);
                canvas.drawBitmap(ft, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            } else if (contentType == ContentType.TEXT_IMG && bitmapPath != null) {
                final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                // Bubble and text are composed unrotated at output size, then rotated together as
                // one bitmap.
                final Bitmap msgBitmap = Bitmap.createBitmap(resWidth, resHeight, Bitmap.Config.ARGB_8888);
                final Canvas msgCanvas = new Canvas(msgBitmap);
                final ImageSize maxSize = new ImageSize(resWidth, resHeight);
                Bitmap bubbleBitmap = ImageLoader.getInstance().loadImageSync("assets://" +bitmapPath, maxSize, getImageOptions());
                matrix.postScale((float) resWidth / bubbleBitmap.getWidth(), (float) resHeight / bubbleBitmap.getHeight());//缩放matrix
                msgCanvas.drawBitmap(bubbleBitmap, matrix, paint);
                Bitmap textBitmap = renderText(scalHorX);
                AutoFitEditText aiEdit = (AutoFitEditText) contentView;
                // With padding set, the text is centred inside the padded area: resWidth 400, left
                // and right padding 20 at scale 2 (40 each) and text 200 wide give
                // (400-80-200)/2+40 = 100. Without it the text sits at the top-left.
                if (aiEdit.aiPadding != null) {
                    final int mPadding[] = new int[]{aiEdit.getMyPaddingLeft(), aiEdit.getMyPaddingTop(), aiEdit.getMyPaddingRight(), aiEdit.getMyPaddingBottom()};
                    msgCanvas.translate((int) ((resWidth - mPadding[0] * scalHorX - mPadding[2] * scalHorX - textBitmap.getWidth()) / 2.0f + mPadding[0] * scalHorX),
                            (int) ((resHeight - mPadding[1] * scalHorY - mPadding[3] * scalHorY - textBitmap.getHeight()) / 2.0f + mPadding[1] * scalHorY));
                }
                msgCanvas.drawBitmap(textBitmap, 0, 0, paint);
                msgCanvas.save();

                final Matrix rotateMatrix = new Matrix();
                rotateMatrix.postRotate(angle);
                final Bitmap rotateBitmap = rotateBitmap(msgBitmap, rotateMatrix);
                canvas.translate(translationX - rotateBitmap.getWidth()/2, translationY - rotateBitmap.getHeight()/2);
                canvas.drawBitmap(rotateBitmap, 0, 0, paint);
                rotateBitmap.recycle();
            }
            canvas.restore();
        }
    }

    /**
     * Returns a new bitmap transformed by the matrix and sized to the transformed bounds, without
     * filtering; null input gives null.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, Matrix matrix) {
        Bitmap resultBitmap = null;
        if (bitmap != null) {
            resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return resultBitmap;
    }

    private Bitmap renderText (float scale) {
        Bitmap result = null;
        if (contentView != null) {
            AutoFitEditText editText = (AutoFitEditText) contentView;
            // Width is the edit text width less twice its left padding, times scale; text size is
            // scaled the same way, and the bitmap takes the StaticLayout's size.
            final int width  = (int) ((editText.getWidth() - editText.getMyPaddingLeft()*2) * scale);
            TextPaint tp = new TextPaint(editText.getPaint());
            tp.setAntiAlias(true);
            tp.setDither(true);
            tp.setStrokeJoin(Paint.Join.ROUND);
            tp.setStrokeCap(Paint.Cap.ROUND);
            final float textSize = tp.getTextSize() * scale;
            tp.setTextSize(textSize);
            StaticLayout layout = buildLayout (editText.getText().toString(), tp, width);
            result = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(result);
            // Sets anti-aliasing and bitmap filtering on every paint drawn into this canvas.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            layout.draw(canvas);
        }
        return result;
    }

    private StaticLayout buildLayout (String text, TextPaint textPaint, int width) {
        // Centred lines, no extra line spacing, font padding included.
        return new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
    }

    class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Only text content with the bound shown opens the keyboard; the detector is also fed
            // only while the bound shows.
            if (contentView instanceof AutoFitEditText && showBound) {
                ((AutoFitEditText)contentView).showKeyboard();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    private DisplayImageOptions getImageOptions(){
        // Cached in memory and on disk, EXIF orientation applied, scaled to the requested size,
        // decoded as RGB_565.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    /**
     * Handles this layout's own touches first and passes any event it does not consume to
     * DecoraTouchListener.
     */
    public class TouchHandler extends DecoraTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action          = event.getAction();
            boolean consumed          = false;
            if (showBound) {
                gestureDetector.onTouchEvent(event);
            }
            switch (action & event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    // Pointer id of the first finger; moves are handled only while it is still
                    // down.
                    pointerId = event.getPointerId(0);
                    // Base size is captured per gesture; text content reports its size through
                    // AutoFitEditText.
                    if (contentView instanceof ImageView) {
                        baseWidth = contentView.getWidth();
                        baseHeight= contentView.getHeight();
                    } else if (contentView instanceof AutoFitEditText) {
                        AutoFitEditText etAmuse = (AutoFitEditText) contentView;
                        if (etAmuse !=  null) {
                             baseHeight = etAmuse.getViewHeight();
                             baseWidth =  etAmuse.getViewWidth();
                        }
                    }
                    Rect rect = new Rect();
                    getDrawingRect(rect);
                    touchCenter = new Point(rect.centerX(), rect.centerY());//原点所在位置
                    // A down on a sticker whose border is hidden only selects it; the delete and
                    // rotate corners act only while their icons show.
                    if (!DecoraLayout.this.showBound) {
                        DecoraLayout.this.select();
                        break;
                    }
                    // A down in the delete corner removes this layout from its container.
                    if (DecoraLayout.this.deleteRect != null &&
                            DecoraLayout.this.deleteRect.contains(DecoraLayout.this.downX, DecoraLayout.this.downY)) {
                        DecoraLayout.this.removeSelf();//删除自己
                    }
                    // A down in the rotate corner consumes the gesture and starts dragging, so
                    // later moves resize and rotate.
                    if (DecoraLayout.this.rotateRect != null &&
                            DecoraLayout.this.rotateRect.contains(DecoraLayout.this.downX, DecoraLayout.this.downY)) {
                        consumed = true;
                        DecoraLayout.this.dragging = true;//进行缩放dragging
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending the gesture stops dragging and still passes the event on.
                    consumed = false;
                    DecoraLayout.this.dragging = false;

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        consumed = true;
                        final int pointerIndex = event.findPointerIndex(DecoraLayout.this.pointerId);
                        if (pointerIndex != -1) {
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            // Scale is relative to the span at down; angle is between the down
                            // point and the current point around the view centre.
                            float scale = DecoraLayout.this.computeScale(x, y);
                            Rect rect = new Rect();
                            getDrawingRect (rect);
                            final Point cp = new Point(rect.centerX(), rect.centerY());
                            float angle = angleBetween(new Point(downX, downY), new Point(x, y), cp);
                            DecoraLayout.this.scaleAndRotate(scale, angle);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Unconsumed events, including downs outside the corners and downs while the bound is
            // hidden, go to DecoraTouchListener.
            if (!consumed) {
                return super.onTouch(v, event);
            }
            return consumed;
        }

        @Override
        public void scale(View view, TransformInfo info) {
            applyScale (info.deltaScale);
        }
    }
}
