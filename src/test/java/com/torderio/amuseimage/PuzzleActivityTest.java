/*
 * Robolectric tests for the collage screen, which is opened with a list of photo paths and lays
 * them into the cells of the selected template. Results are read from the view's rendered bitmap
 * at points given in the 300 dp template space. Those reads follow taps on the template strip and
 * drags that either swap photos between cells or pan a photo inside its cell. Saving is checked
 * through the share screen's intent, and the template parser is fed corner lists directly.
 */
package com.torderio.amuseimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.torderio.toolbox.TemplateRect;
import com.torderio.toolbox.TemplateRectAnalysis;
import com.torderio.widget.PuzzleView;

import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PuzzleActivityTest extends TestSupport {

    private static PuzzleActivity puzzle(String... paths) {
        Intent intent = new Intent().putStringArrayListExtra(PuzzleActivity.EXTRA_DATA,
                new ArrayList<String>(Arrays.asList(paths)));
        return Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
    }

    private static PuzzleView view(PuzzleActivity activity) {
        return activity.findViewById(R.id.puzzle);
    }

    /** The collage's pixel at a point of the 300 dp template. */
    private static int pixel(Bitmap collage, float x, float y) {
        // Scales by bitmap width over 300: on a 600-pixel collage, template point (70, 250) reads
        // pixel (140, 500).
        float scale = collage.getWidth() / 300f;
        return collage.getPixel((int) (x * scale), (int) (y * scale));
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void photosFillTheCellsAndTheStripSwitchesTemplates() throws Exception {
        // Two photos give two template choices in the strip.
        PuzzleActivity activity = puzzle(photo("a.jpg", 500, 500, Color.RED), photo("b.jpg", 500, 500, Color.BLUE));
        HListView templates = activity.findViewById(R.id.hlist_puzzle);
        assertEquals(2, templates.getChildCount());
        // t1: two columns
        Bitmap collage = view(activity).getBitmap();
        // In t1 the red photo fills the left column and the blue one the right.
        assertEquals(Color.RED, pixel(collage, 70, 250));
        assertEquals(Color.BLUE, pixel(collage, 230, 50));
        // t2: two triangles along the diagonal
        tapItem(templates, 1);
        // The adapter's selected index follows the tap.
        assertEquals(1, activity.templateAdapter.getSelected());
        collage = view(activity).getBitmap();
        assertEquals(Color.RED, pixel(collage, 230, 50));
        assertEquals(Color.BLUE, pixel(collage, 70, 250));
    }

    @Test
    public void dropOnAnotherCellSwapsByPolygonNotByBox() throws Exception {
        PuzzleActivity activity = puzzle(photo("a.jpg", 500, 500, Color.RED), photo("b.jpg", 500, 500, Color.BLUE));
        tapItem((HListView) activity.findViewById(R.id.hlist_puzzle), 1);
        // (250, 250) lies in the first triangle's box but in the second triangle
        drag(view(activity), 250, 250, 50, 50);
        Bitmap collage = view(activity).getBitmap();
        assertEquals(Color.BLUE, pixel(collage, 50, 50));
        assertEquals(Color.RED, pixel(collage, 250, 250));
    }

    @Test
    public void dragInsideACellPansItsPhotoWithinThePhoto() throws Exception {
        // the photo loads at 300 x 300 for a 148 x 300 cell: green left half, red right half
        PuzzleActivity activity = puzzle(photo("a.jpg", 500, 500, Color.GREEN, Color.RED),
                photo("b.jpg", 500, 500, Color.BLUE));
        PuzzleView puzzle = view(activity);
        // Point 140 lies near the right edge of the 148-wide left cell and shows green before the
        // pan.
        assertEquals(Color.GREEN, pixel(puzzle.getBitmap(), 140, 150));
        // a slow pan: moves of half a pixel add up
        touch(puzzle, MotionEvent.ACTION_DOWN, 60, 150);
        // Eighty moves of half a touch pixel add up to 40. If each fractional move were dropped,
        // the photo would not move at all.
        for (int i = 1; i <= 80; i++) {
            touch(puzzle, MotionEvent.ACTION_MOVE, 60 - i / 2f, 150);
        }
        touch(puzzle, MotionEvent.ACTION_UP, 20, 150);
        assertEquals(Color.RED, pixel(puzzle.getBitmap(), 140, 150));
        assertEquals(Color.GREEN, pixel(puzzle.getBitmap(), 10, 150));
        // panned past the photo's edge, it stops at the edge
        drag(puzzle, 140, 150, 2, 150);
        drag(puzzle, 140, 150, 2, 150);
        Bitmap collage = puzzle.getBitmap();
        assertEquals(Color.RED, pixel(collage, 10, 150));
        assertEquals(Color.RED, pixel(collage, 140, 150));

        // a puzzle opened without photos takes touches without failing
        PuzzleView empty = view(Robolectric.buildActivity(PuzzleActivity.class).setup().get());
        drag(empty, 140, 150, 2, 150);
    }

    @Test
    public void saveWritesTheCollageAndOpensSharingInContinueMode() throws Exception {
        cameraDir();
        PuzzleActivity activity = puzzle(photo("a.jpg", 500, 500, Color.RED), photo("b.jpg", 500, 500, Color.BLUE));
        activity.findViewById(R.id.ll_btn_head_right).performClick();
        Intent[] share = new Intent[1];
        // The share intent is polled for until it appears; the one-element array lets the lambda
        // hand it back.
        waitFor(() -> (share[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ShareActivity.class.getName(), share[0].getComponent().getClassName());
        assertTrue(share[0].getBooleanExtra(ShareActivity.EXTRA_HAS_NEXT, false));
        Bitmap saved = BitmapFactory.decodeFile(share[0].getStringExtra(ShareActivity.EXTRA_DATA));
        // The saved collage is square and as wide as the screen in pixels.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, saved.getWidth());
        assertEquals(saved.getWidth(), saved.getHeight());
    }

    @Test
    public void templateFilesParseIntoClosedCellsWithTheirBoxes() throws IOException {
        // Each cell is a list of [x, y] corners; here a triangle and a small second cell.
        ArrayList<TemplateRect> cells = TemplateRectAnalysis.getTemplateRectList(
                new ByteArrayInputStream("[[[10,20],[110,20],[60,220]],[[0,0],[5,0],[5,5]]]".getBytes("UTF-8")));
        assertEquals(2, cells.size());
        TemplateRect first = cells.get(0);
        // Three corners come back as four points, with the first repeated to close the polygon.
        assertEquals(4, first.points.size());
        assertEquals(first.points.get(0), first.points.get(3));
        // The box is max minus min on each axis: x from 10 to 110 gives 100, y from 20 to 220
        // gives 200.
        assertEquals(100, first.width);
        assertEquals(200, first.height);
        try {
            // A bare [1,2] pair in place of a corner list is rejected with IOException.
            TemplateRectAnalysis.getTemplateRectList(new ByteArrayInputStream("[[1,2]]".getBytes("UTF-8")));
            fail("a cell must be a list of corners");
        } catch (IOException expected) {
        }
    }
}
