/*
 * Wraps a brush as a Runnable that draws its path onto whichever canvas was last given through
 * setCanvas; with a null brush, running does nothing.
 */
package com.torderio.brush;

import android.graphics.Canvas;

/**
 * 处理笔迹绘制过程中的抽象命令
 */
public class DrawCommand implements Runnable{

    private Canvas canvas;  /*绘制对象*/
    private Brush  brush;   /*绘制笔刷*/

    public DrawCommand(Brush _brush){
        brush = _brush;
    }

    /*设置命令绘制所用的画布*/
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void run() {
        if(brush != null){
            brush.draw(canvas);
        }
    }

    public Brush getBrush() {
        return brush;
    }
}
