/*
 * Handles taps on the label views, whose ids are their item indexes. A tap on a different item
 * makes it current, reports it with the wheel's id, and moves the highlight column. For example,
 * item 2 with itemWidth 120 spans x 240 to 360.
 */
package com.torderio.widget;

import android.graphics.Rect;
import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final WheelView wheelView;

    ItemClickListener(WheelView view) {
        wheelView = view;
    }

    @Override
    public void onClick(View view) {
        if (wheelView.currentItem != view.getId()) {
            wheelView.currentItem = view.getId();

            if (wheelView.itemChangeListener != null) {
                wheelView.itemChangeListener.onItemChanged(wheelView.getId(), wheelView.currentItem);
            }

            wheelView.selectedRect = new Rect(wheelView.currentItem
                    * wheelView.itemWidth, 0, wheelView.currentItem
                    * wheelView.itemWidth + wheelView.itemWidth,
                    wheelView.viewHeight);

            wheelView.invalidate();
        }

    }
}
