/*
 * Records one placed stamp: its unscaled centre and which asset image it used.
 */
package com.torderio.brush;

public class StampPoint {

    public float posX,posY; /*笔刷被绘制的位置*/
    public int bitmapIndex; /*在assets里的索引*/

    public StampPoint(float x,float y,int index){
        posX = x;posY = y;bitmapIndex = index;
    }
}
