/*
 * Draws a glowing stroke as two passes over the same path: a wide blurred line in the chosen
 * colour, then a thin white core on top. The paints are built once for draw, while drawScaled
 * builds fresh ones sized for the scale.
 */
package com.torderio.brush;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 荧光笔类
 */
public class GlowBrush extends Brush {

    private BlurMaskFilter blurFilter = null;           /*模糊控制*/
    private int             color     = Color.WHITE;    /*笔迹颜色*/
    private Paint           innerPaint= null;           /*笔芯画笔*/
    private Paint           glowPaint = null;           /*发光画笔*/

    @SuppressWarnings("unused")
    private EmbossMaskFilter embossFilter = null;

    public GlowBrush(Path path,int color){
        super(path);

        // Radius 6 with NORMAL blur softens both sides of the 10 px glow stroke; this one filter
        // object is set on every glow paint.
        blurFilter = new BlurMaskFilter(6,BlurMaskFilter.Blur.NORMAL);

        this.color = color;
        innerPaint = createCorePaint(1.0f);
        glowPaint = createGlowPaint(1.0f);
    }

    /**
     * Copies only the colour; the copy starts with an empty path and its own paints.
     */
    public GlowBrush(GlowBrush srcBrush){

        super(new Path());
        blurFilter = new BlurMaskFilter(6,BlurMaskFilter.Blur.NORMAL);

        color = srcBrush.getColor();
        innerPaint = createCorePaint(1.0f);
        glowPaint = createGlowPaint(1.0f);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void draw(Canvas canvas) {
        // Glow first so the white core paints over its centre.
        canvas.drawPath(getPath(), glowPaint);
        canvas.drawPath(getPath(), innerPaint);
    }

    /* x      画笔缩放比例 */
    protected Paint createCorePaint(float x) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        /*内部画笔粗细随缩放比例变化*/
        paint.setStrokeWidth(THIN_WIDTH * x);
        paint.setAntiAlias(true);
        paint.setDither(true);

        // The core is white whatever the brush colour; only the glow paint takes the colour.
        paint.setColor(Color.WHITE);

        return paint;
    }

    /* x      荧光大小系数  */
    protected Paint createGlowPaint(float x) {

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        /*外部画笔粗细随放大缩小*/
        paint.setStrokeWidth(GLOW_WIDTH * x);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        paint.setMaskFilter(blurFilter);
        paint.setColor(color);

        return paint;
    }

    @Override
    public void drawScaled(Canvas canvas, float scaleX, float scaleY) {
        Matrix mat = new Matrix();

        // Widths follow scaleX only; e.g. a scale of 2 by 1 gives a 20 px glow and a 6 px core
        // while the path stretches only horizontally.
        mat.postScale(scaleX, scaleY);

        Path path = new Path(getPath());
        path.transform(mat);
        canvas.drawPath(path, createGlowPaint(scaleX));
        canvas.drawPath(path, createCorePaint(scaleX));

    }
}
