package com.torderio.brush;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * 纹理笔类
 */
public class TextureBrush extends Brush {

    private Paint                paint = null;           /*绘图画笔，影响笔迹绘制效果的重要工具*/
    /**
     * The caller's texture is kept for drawScaled; the shader holds the bitmap from
     * createScaledBitmap.
     */
    private Bitmap                textureRef = null;     /*笔迹纹理*/

    public TextureBrush(Path path,Bitmap texture,int w,int h){
        super(path);

        paint = createPaint();
        textureRef = texture;
        // Stretched once to w by h without filtering; REPEAT tiles it across the stroke in both
        // directions.
        Bitmap bmp = Bitmap.createScaledBitmap(texture, w, h, false);
        paint.setShader(new BitmapShader(bmp,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT));
    }

    public TextureBrush(TextureBrush srcBrush){

        super(new Path());
        textureRef = srcBrush.getBitmap();
        // Copies the paint together with its shader. The new path starts empty.
        paint = new Paint(srcBrush.getPaint());

    }

    public Bitmap getBitmap() {
        return textureRef;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(getPath(), paint);
    }

    public Paint getPaint() {
        return paint;
    }

    private Paint createPaint(){

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // 30 px width; drawScaled scales it by scaleX.
        paint.setStrokeWidth(TEXTURE_WIDTH);
        paint.setAntiAlias(true);
        paint.setDither(true);

        return paint;
    }
    @Override
    public void drawScaled(Canvas canvas, float scaleX, float scaleY) {

        Matrix mat = new Matrix();

        mat.postScale(scaleX, scaleY);

        Paint paint = createPaint();

        Path path = new Path(getPath());
        path.transform(mat);
        paint.setStrokeWidth(TEXTURE_WIDTH * scaleX);
        // Shades with the texture at its own size, not the w by h version used by draw.
        paint.setShader(new BitmapShader(textureRef,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT));
        canvas.drawPath(path, paint);

    }

}
