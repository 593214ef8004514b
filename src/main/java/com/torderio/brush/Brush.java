package com.torderio.brush;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * 画笔基类，想要扩展此框架中新的笔刷，都必须继承自此类
 */
public abstract class Brush {

    public static final float STAMP_SIZE = 50.0f;      /*图形笔刷大小*/

    public static final float TEXTURE_WIDTH = 30.0f;   /*纹理笔刷宽度*/

    public static final float GLOW_WIDTH = 10.0f;      /*发光笔刷宽度*/

    public static final float THIN_WIDTH = 3.0f;       /*纤细笔刷宽度*/

    private static final float MIN_MOVE_DISTANCE = 4; /*添加曲线段所需的最短移动距离*/

    public float startX;  /*笔迹起点的位置*/

    public float startY;  /*笔迹起点的位置*/

    public float lastX;   /*最新绘制点的位置*/

    public float lastY;   /*最新绘制点的位置*/

    protected Path  path; /*笔刷对应的路径*/

    /*绘制路径需要重写的方法*/

    /*绘制原始尺寸的笔迹*/
    public abstract void draw(Canvas canvas);

    /*绘制缩放后的笔迹*/
    public abstract void drawScaled(Canvas canvas,float scaleX,float scaleY);

    /**
     * The caller's path is copied, so later edits to that Path do not reach this brush.
     */
    public Brush(Path path){
        this.path = new Path(path);
    }

    public Path getPath() {
        return path;
    }

    /*开始一笔时的方法*/
    public void startStroke(float x, float y,Canvas canvas) {

        resetPoints();
        // Drops the previous stroke's segments; moveTo below starts the new one.
        path.rewind();
        startX = lastX = x;
        startY = lastY = y;

        if(path != null){
            path.moveTo(x, y);
        }
    }

    /*笔移动时的方法*/
    public void continueStroke(float x, float y,Canvas canvas) {

        if(path != null){
            /*用二次贝塞尔曲线模拟笔刷在移动过程中留下的痕迹*/
            float dx = Math.abs(x - lastX);
            float dy = Math.abs(y - lastY);
            // Moves under 4 px on both axes add no curve. lastX/lastY update only with a curve,
            // so a stroke made of 3 px steps adds up.
            if (dx >= MIN_MOVE_DISTANCE || dy >= MIN_MOVE_DISTANCE) {
                // The previous point is the control point and the midpoint is the end, so
                // consecutive curves join smoothly.
                path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                lastX = x;
                lastY = y;
            }
        }
    }

    /*更新最新点的位置*/
    public void updateLastPoint(float x, float y,Canvas canvas) {
        lastX = x;
        lastY = y;
    }

    public void resetPoints() {
        startX = startY = lastX = lastY = 0;
    }

    /*清空路径*/
    public void clear() {
        if(path != null){
            path.rewind();
        }
    }

}
