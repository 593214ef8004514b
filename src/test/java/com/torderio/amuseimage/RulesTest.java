/*
 * Checks small rules in the drawing and widget code: the drawing history's stroke limit, the page
 * indicator's bounds and the workspace wheel's tap handling. Each test builds the object directly
 * or through a fully set-up activity, then asserts on its state.
 */
package com.torderio.amuseimage;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.torderio.brush.Brush;
import com.torderio.brush.DrawCommand;
import com.torderio.brush.DrawHistory;
import com.torderio.widget.PicIndexView;
import com.torderio.widget.WheelView;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends TestSupport {

    /** A stroke that counts how often it is drawn. */
    static class CountingBrush extends Brush {
        /**
         * Raised only by draw, the call the history makes both on push and when baking a stroke
         * into the snapshot.
         */
        int draws = 0;

        CountingBrush() {
            super(new Path());
        }

        /**
         * drawScaled does nothing, so only direct draws are counted.
         */
        @Override
        public void draw(Canvas canvas) {
            draws++;
        }

        @Override
        public void drawScaled(Canvas canvas, float scaleX, float scaleY) {
        }
    }

    @Test
    public void drawHistoryKeepsTheLast256StrokesAndBakesOlderOnesIn() {
        DrawHistory history = new DrawHistory();
        history.setSnapshot(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Canvas canvas = new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        CountingBrush first = new CountingBrush();
        history.push(new DrawCommand(first), canvas);
        // 257 strokes in all, one more than the 256 kept, so the first falls out.
        for (int i = 0; i < 256; i++) {
            history.push(new DrawCommand(new CountingBrush()), canvas);
        }
        assertEquals(256, history.getCursor());
        assertEquals(256, history.getCommands().size());
        // The oldest kept stroke is no longer the first one pushed.
        assertNotSame(first, history.getCommands().getFirst().getBrush());
        // drawn on screen when pushed, then into the snapshot when it fell out
        assertEquals(2, first.draws);
    }

    @Test
    public void pageIndicatorStaysWithinItsPages() {
        PicIndexView dots = new PicIndexView(RuntimeEnvironment.getApplication());
        dots.setTotalPage(3);
        // 3 and -1 are outside the pages 0 to 2 of a three-page indicator and leave page 2 in
        // place.
        dots.setCurrentPage(2);
        dots.setCurrentPage(3);
        dots.setCurrentPage(-1);
        assertEquals(2, dots.getCurrentPage());
        // Shrinking to two pages pulls the current page down to the new last page, 1.
        dots.setTotalPage(2);
        assertEquals(1, dots.getCurrentPage());
    }

    @Test
    public void wheelIgnoresTabsPastTheEndAndRepeatedTaps() throws Exception {
        Intent intent = new Intent().putExtra(WorkSpaceActivity.dataKey, photo("w.jpg", 300, 200, Color.BLUE));
        WorkSpaceActivity activity = Robolectric.buildActivity(WorkSpaceActivity.class, intent).setup().get();
        WheelView wheel = activity.findViewById(R.id.wv_workspace_bottom);
        HListView list = activity.findViewById(R.id.hListView1);
        // Child 4 is the last tab. Tapping it again, or setting 5 past the end, leaves the wheel
        // at 4 and the list's adapter unchanged.
        wheel.getChildAt(4).performClick();
        Object graffiti = list.getAdapter();
        wheel.getChildAt(4).performClick();
        wheel.setCurrent(5);
        assertEquals(4, wheel.getCurrentItem());
        assertSame(graffiti, list.getAdapter());
    }
}
