/*
 * Contract for stickers that draw content plus a toggleable bound with delete and rotate icons,
 * exposing the icons' hit rectangles.
 */
package com.torderio.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface Bounded {
    void setShowBound(boolean showBound);
    boolean isShowBound();
    void drawContent(Canvas canvas);
    void drawBound (Canvas canvas);
    void drawDeleteIcon(Canvas canvas);
    void drawRotateIcon (Canvas canvas);
    Rect getDeleteRect();
    Rect getRotationRect();

}
