/*
 * Plain holder filled by TemplateRectAnalysis; width and height are rounded to whole dp.
 */
package com.torderio.toolbox;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * One photo cell of a puzzle template, in dp of the puzzle view: a closed polygon (the last point
 * repeats the first) and the size of its bounding box.
 */
public class TemplateRect {
    /**
     * Starts empty, so every rect has its own list.
     */
    public ArrayList<PointF> points = new ArrayList<PointF>();
    public int width = 0;
    public int height = 0;
}
