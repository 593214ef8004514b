/*
 * Tests of the photo editing screen: opening a photo, switching panels with the bottom wheel,
 * adding text and image stickers and moving them, blending effects onto the photo, graffiti
 * brushes and the mosaic, and saving before sharing. Each test writes a JPEG whose halves have two
 * colours and opens WorkSpaceActivity on it. Results are checked on photoEditLayout's bitmap by
 * sampling pixels at fractions of its size, with a tolerance for JPEG loss. Panels open by
 * clicking a wheel child, items are chosen with real touches through tapItem, and background loads
 * are awaited with waitFor.
 */
package com.torderio.amuseimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.torderio.sticker.DecoraLayout;
import com.torderio.widget.AutoFitEditText;
import com.torderio.widget.WheelView;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WorkSpaceActivityTest extends TestSupport {

    private static WorkSpaceActivity workspace(int left, int right) throws Exception {
        // The default photo is 300 by 200, so a 50/50 split puts the colour edge at column 150.
        return workspace(300, 200, left, right);
    }

    private static WorkSpaceActivity workspace(int width, int height, int left, int right) throws Exception {
        // Every photo is written as w.jpg in the same folder, so a later call overwrites the
        // earlier file.
        Intent intent = new Intent().putExtra(WorkSpaceActivity.dataKey, photo("w.jpg", width, height, left, right));
        return Robolectric.buildActivity(WorkSpaceActivity.class, intent).setup().get();
    }

    /** A finger stroke in 3 px steps, each shorter than the move that adds a curve. */
    private static void slowStroke(View canvas, float x0, float y0, float x1, float y1) {
        touch(canvas, MotionEvent.ACTION_DOWN, x0, y0);
        // The step count is the longer axis distance over 3, truncated. A stroke from x = 30 to x
        // = 90 gives 20 moves of 3 px. A stroke shorter than 3 px gives 0 steps, so only down and
        // up are sent.
        int steps = (int) (Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / 3);
        for (int i = 1; i <= steps; i++) {
            // Each point is a linear share of the way from start to end, and the last one lands
            // exactly on the end point.
            touch(canvas, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
        }
        touch(canvas, MotionEvent.ACTION_UP, x1, y1);
    }

    /** Taps a tab of the bottom wheel. */
    private static HListView panel(WorkSpaceActivity activity, int tab) {
        WheelView wheel = activity.findViewById(R.id.wv_workspace_bottom);
        // tab is a child index of the wheel. Tab 1 is the material list, 2 expressions, 3 effects
        // and 4 graffiti, as the later tests show. The idle lets the posted panel switch run.
        wheel.getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.hListView1);
    }

    private static DecoraLayout sticker(WorkSpaceActivity activity, int index) {
        // child 0 is the photo
        return (DecoraLayout) activity.photoEditLayout.getChildAt(index + 1);
    }

    /** The edited photo's pixel at the given share of its width and height. */
    private static int pixel(WorkSpaceActivity activity, float fx, float fy) {
        Bitmap image = activity.photoEditLayout.getImageBitmap();
        // The fractions are truncated to whole pixels. 0.5 of 300 gives column 150 and 0.98 of 200
        // gives row 196. A fraction of 1 would fall outside the bitmap.
        return image.getPixel((int) (image.getWidth() * fx), (int) (image.getHeight() * fy));
    }

    private static void assertColor(int expected, int actual) {
        // Allows 12 per channel for quality 90 JPEG loss and blending round-off.
        assertEquals("red", Color.red(expected), Color.red(actual), 12);
        assertEquals("green", Color.green(expected), Color.green(actual), 12);
        assertEquals("blue", Color.blue(expected), Color.blue(actual), 12);
    }

    @Test
    public void opensThePhotoAndTheWheelSwitchesPanels() throws Exception {
        WorkSpaceActivity activity = workspace(Color.BLUE, Color.BLUE);
        assertColor(Color.BLUE, pixel(activity, 0.5f, 0.5f));
        // The screen opens on the text kind buttons, with the horizontal list hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_text_type_group).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hlistview).getVisibility());
        // Expected laid-out children per tab, indexed by tab number.
        int[] counts = {0, 3, 3, 3, 6};
        for (int tab = 1; tab <= 4; tab++) {
            HListView list = panel(activity, tab);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_hlistview).getVisibility());
            // getChildCount counts the item views on screen, not the adapter's total.
            assertEquals(counts[tab], list.getChildCount());
        }
    }

    @Test
    public void textButtonsListTextStickersOfEachKind() throws Exception {
        WorkSpaceActivity activity = workspace(Color.BLUE, Color.BLUE);
        // The third text kind lists two stickers.
        activity.findViewById(R.id.btn_text_typed_3).performClick();
        HListView list = activity.findViewById(R.id.hListView1);
        assertEquals(2, list.getAdapter().getCount());
        // common_1_bg: text over a bubble laid out by customer.json ("24,16,24,16", #333333)
        tapItem(list, 0);
        AutoFitEditText bubble = (AutoFitEditText) sticker(activity, 0).getChildAt(0);
        // The padding from customer.json, 24,16,24,16, is held as a quarter of each value.
        assertArrayEquals(new int[] {6, 4, 6, 4}, bubble.aiPadding);
        assertEquals(0xff333333, bubble.getCurrentTextColor());
        assertNotNull(bubble.getBackground());
        // common_2_empty: plain text
        tapItem(list, 1);
        AutoFitEditText plain = (AutoFitEditText) sticker(activity, 1).getChildAt(0);
        assertNull(plain.aiPadding);
        assertEquals(Color.WHITE, plain.getCurrentTextColor());

        // Back leaves the sticker list for the text kinds
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_text_type_group).getVisibility());
        activity.findViewById(R.id.btn_text_typed_1).performClick();
        // The first text kind's list has a child at index 2, which is a picture sticker given by
        // asset path.
        tapItem(list, 2);
        assertEquals("text/boy/boy_3.png", sticker(activity, 2).getBitmapPath());
        // The sticker's path is set at once, but its ImageView child appears only after the image
        // loads in the background.
        waitFor(() -> sticker(activity, 2).getChildAt(0) instanceof ImageView);
    }

    @Test
    public void materialAndExpressionTapsAddImageStickers() throws Exception {
        WorkSpaceActivity activity = workspace(Color.BLUE, Color.BLUE);
        // With nothing added, the photo has no edits and cannot be saved.
        assertFalse(activity.canSave());
        // Material item 1 and expression item 0 each add one image sticker, in tap order.
        tapItem(panel(activity, 1), 1);
        tapItem(panel(activity, 2), 0);
        assertEquals("library/lib_2.png", sticker(activity, 0).getBitmapPath());
        assertEquals("expression/exp_1.png", sticker(activity, 1).getBitmapPath());
        waitFor(() -> sticker(activity, 1).getChildAt(0) instanceof ImageView);
        ImageView image = (ImageView) sticker(activity, 1).getChildAt(0);
        // The loaded sticker shows a BitmapDrawable that holds a decoded bitmap.
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertTrue(activity.canSave());
    }

    @Test
    public void stickersMoveScaleRotateDeleteAndTakeTyping() throws Exception {
        WorkSpaceActivity activity = workspace(Color.BLUE, Color.BLUE);
        activity.findViewById(R.id.btn_text_typed_1).performClick();
        HListView list = activity.findViewById(R.id.hListView1);
        tapItem(list, 1);
        DecoraLayout text = sticker(activity, 0);
        View parent = activity.photoEditLayout;
        // The centre of the sticker in photoEditLayout coordinates, where the touches are sent.
        float x = text.getLeft() + text.getWidth() / 2f;
        float y = text.getTop() + text.getHeight() / 2f;

        // a tap on the selected sticker opens the keyboard
        touch(parent, MotionEvent.ACTION_DOWN, x, y);
        touch(parent, MotionEvent.ACTION_UP, x, y);
        // Advances the clock 400 ms so any delayed work from the tap runs before the keyboard is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // the middle drags it
        touch(parent, MotionEvent.ACTION_DOWN, x, y);
        // A 30, 20 move in one step must move the sticker by the same 30, 20 through translation,
        // within half a pixel.
        touch(parent, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(parent, MotionEvent.ACTION_UP, x + 30, y + 20);
        assertEquals(30f, text.getTranslationX(), 0.5f);
        assertEquals(20f, text.getTranslationY(), 0.5f);

        // the bottom-right corner scales and rotates it
        drawScreen(activity);
        View field = text.getChildAt(0);
        int width = field.getWidth();
        // getLeft and getTop ignore translation, so the drag's 30 and 20 are added back. The point
        // sits 5 px inside the moved sticker's bottom-right corner.
        float cx = text.getLeft() + 30 + text.getWidth() - 5;
        float cy = text.getTop() + 20 + text.getHeight() - 5;
        touch(parent, MotionEvent.ACTION_DOWN, cx, cy);
        // Moving the corner 40 right and 10 up must turn the sticker by more than 5 degrees
        // counterclockwise and widen its text field.
        touch(parent, MotionEvent.ACTION_MOVE, cx + 40, cy - 10);
        touch(parent, MotionEvent.ACTION_UP, cx + 40, cy - 10);
        assertTrue(text.getRotation() < -5);
        assertTrue(field.getLayoutParams().width > width);

        // the top-left corner of a new sticker deletes it, once its frame shows
        tapItem(list, 0);
        DecoraLayout bubble = sticker(activity, 1);
        drawScreen(activity);
        // The touch at (2, 2) comes before the corner taps. The first corner tap still leaves the
        // sticker in place, and only the second removes it.
        touch(parent, MotionEvent.ACTION_DOWN, 2, 2);
        touch(parent, MotionEvent.ACTION_UP, 2, 2);
        touch(parent, MotionEvent.ACTION_DOWN, bubble.getLeft() + 5, bubble.getTop() + 5);
        touch(parent, MotionEvent.ACTION_UP, bubble.getLeft() + 5, bubble.getTop() + 5);
        assertNotNull(bubble.getParent());
        touch(parent, MotionEvent.ACTION_DOWN, bubble.getLeft() + 5, bubble.getTop() + 5);
        touch(parent, MotionEvent.ACTION_UP, bubble.getLeft() + 5, bubble.getTop() + 5);
        assertNull(bubble.getParent());
        // What remains is the photo and the first text sticker.
        assertEquals(2, activity.photoEditLayout.getChildCount());
    }

    @Test
    public void effectsBlendOntoThePhotoAndTheFirstItemRestoresIt() throws Exception {
        WorkSpaceActivity activity = workspace(Color.BLUE, Color.BLUE);
        HListView effects = panel(activity, 3);
        // effect_1.png: amber at half transparency of its own
        tapItem(effects, 1);
        // Waits for red above 100 as the sign that the blend has landed on the blue photo. The
        // expected result is (128, 97, 131).
        waitFor(() -> Color.red(pixel(activity, 0.5f, 0.5f)) > 100);
        assertColor(Color.rgb(128, 97, 131), pixel(activity, 0.5f, 0.5f));
        assertEquals("assets://effects/effect_1.png", activity.decorationName);
        assertTrue(activity.canSave());
        // effect_2.jpg: opaque indigo, laid over at half alpha
        tapItem(effects, 2);
        // Waits until the pixel is no longer the first effect's colour and has turned to the
        // indigo blend, expected at (46, 53, 224).
        waitFor(() -> Color.blue(pixel(activity, 0.5f, 0.5f)) < 250 && Color.red(pixel(activity, 0.5f, 0.5f)) < 100);
        assertColor(Color.rgb(46, 53, 224), pixel(activity, 0.5f, 0.5f));

        tapItem(effects, 0);
        // Checked without waiting, so the restore must be done by the time tapItem's final idle
        // ends.
        assertNull(activity.decorationName);
        assertColor(Color.BLUE, pixel(activity, 0.5f, 0.5f));
    }

    @Test
    public void graffitiDrawsWithGlowStampAndMosaicAndTheFirstItemClears() throws Exception {
        WorkSpaceActivity activity = workspace(Color.RED, Color.BLUE);
        HListView swatches = panel(activity, 4);
        // the red glow brush is chosen when the panel opens
        assertEquals(activity.getResources().getColor(R.color.red_ea3c5e),
                ((ColorDrawable) swatches.getChildAt(2).getBackground()).getColor());
        // Strokes go to the draw view, and the fractions of its size locate them on the photo.
        View canvas = activity.photoEditLayout.getDrawView();
        float w = canvas.getWidth(), h = canvas.getHeight();
        // A horizontal stroke across the red left half at 20% height. 15% of the width lies well
        // inside it.
        slowStroke(canvas, w * 0.1f, h * 0.2f, w * 0.3f, h * 0.2f);
        // the stroke's white core
        assertColor(Color.WHITE, pixel(activity, 0.15f, 0.2f));

        // Swatch 5 stamps at a single tap, leaving amber (ff, d5, 4f) on the blue half.
        tapItem(swatches, 5);
        touch(canvas, MotionEvent.ACTION_DOWN, w * 0.75f, h * 0.5f);
        touch(canvas, MotionEvent.ACTION_UP, w * 0.75f, h * 0.5f);
        assertColor(Color.rgb(0xff, 0xd5, 0x4f), pixel(activity, 0.75f, 0.5f));

        // the mosaic averages the 12 px block that the red/blue edge halves
        tapItem(swatches, 1);
        // A vertical mosaic stroke at the middle column, from 80% to 90% height. It crosses the
        // red/blue edge, so the sampled block mixes both colours.
        slowStroke(canvas, w * 0.5f, h * 0.8f, w * 0.5f, h * 0.9f);
        int edge = pixel(activity, 0.5f, 0.85f);
        assertTrue(Color.red(edge) > 40 && Color.blue(edge) > 40);
        // the bottom blocks, cut short by the photo's edge, keep the photo's colour
        slowStroke(canvas, w * 0.1f, h * 0.97f, w * 0.2f, h * 0.97f);
        // Sampled below the stroke at 98% height, where the pixel keeps the photo's red.
        assertColor(Color.RED, pixel(activity, 0.15f, 0.98f));

        // Swatch 0 removes every mark, so the stroke's and the stamp's points show the photo's own
        // red and blue again.
        tapItem(swatches, 0);
        assertColor(Color.RED, pixel(activity, 0.15f, 0.2f));
        assertColor(Color.BLUE, pixel(activity, 0.75f, 0.5f));
    }

    @Test
    public void theSavedMosaicKeepsItsWidthAndAMosaicAfterAnEffectShowsTheEffectedPhoto() throws Exception {
        // the red/blue edge halves the 12 px mosaic block at 300..311
        WorkSpaceActivity activity = workspace(612, 400, Color.RED, Color.BLUE);
        tapItem(panel(activity, 4), 1);
        View canvas = activity.photoEditLayout.getDrawView();
        float w = canvas.getWidth(), h = canvas.getHeight();
        slowStroke(canvas, w * 0.3f, h * 0.3f, w * 0.7f, h * 0.3f);
        Bitmap saved = activity.photoEditLayout.getImageBitmap();
        int band = 0;
        for (int y = 0; y < saved.getHeight(); y++) {
            // Counts the rows at column 300 whose red differs by more than 60 from row 0. Row 0
            // lies outside the stroke and stays red, so the count is the height of the mosaic
            // band.
            band += Math.abs(Color.red(saved.getPixel(300, y)) - Color.red(saved.getPixel(300, 0))) > 60 ? 1 : 0;
        }
        // The band must measure 30 view pixels scaled to bitmap pixels by 612 over the view width,
        // within 4 rows. For a view 306 px wide that is 60 rows.
        assertEquals(30 * 612f / w, band, 4);

        tapItem(panel(activity, 3), 1);
        // Effect 1 is applied, and the wait ends once the blue right half has taken the amber
        // blend.
        waitFor(() -> Color.red(pixel(activity, 0.8f, 0.7f)) > 100);
        tapItem(panel(activity, 4), 1);
        // A vertical mosaic stroke through the sampled point, on the photo that now carries the
        // effect.
        slowStroke(canvas, w * 0.8f, h * 0.6f, w * 0.8f, h * 0.8f);
        // the earlier stroke's texture is only the brush's now
        System.gc();
        // Mosaic over an even patch of the effected photo must keep the blend's colour, the same
        // (128, 97, 131) that effect 1 gives on blue.
        assertColor(Color.rgb(128, 97, 131), pixel(activity, 0.8f, 0.7f));
    }

    @Test
    public void saveWritesTheJpgAndOpensSharingAndBackAsksFirst() throws Exception {
        WorkSpaceActivity activity = workspace(Color.BLUE, Color.BLUE);
        tapItem(panel(activity, 1), 0);
        // the sticker shows once its image has loaded and the screen has laid it out
        waitFor(() -> sticker(activity, 0).getChildAt(0) instanceof ImageView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.findViewById(R.id.ll_btn_head_left).performClick();
        // With an unsaved sticker, the head-left button asks first. Cancel only closes the dialog.
        assertTrue(activity.dialog.isShowing());
        activity.dialog.findViewById(R.id.ai_dialog_id_cancel).performClick();
        assertFalse(activity.dialog.isShowing());

        activity.findViewById(R.id.ll_btn_head_right).performClick();
        Intent[] share = new Intent[1];
        // Saving runs in the background, so the test polls for the next started activity. The
        // one-element array lets the lambda keep the intent it found.
        waitFor(() -> (share[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ShareActivity.class.getName(), share[0].getComponent().getClassName());
        File saved = new File(share[0].getStringExtra(ShareActivity.EXTRA_DATA));
        // The JPEG goes directly into the camera folder, not the photos subfolder the source came
        // from.
        assertEquals(cameraDir(), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        // The file has the source photo's pixel size, not the size of the view on screen.
        assertEquals(activity.sourceBitmap.getWidth(), written.getWidth());
        assertEquals(activity.sourceBitmap.getHeight(), written.getHeight());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back still shows the dialog after a save, and OK finishes the screen.
        assertTrue(activity.dialog.isShowing());
        activity.dialog.findViewById(R.id.ai_dialog_id_ok).performClick();
        assertTrue(activity.isFinishing());

        // a workspace opened without a photo takes Back as any screen does
        WorkSpaceActivity empty = Robolectric.buildActivity(WorkSpaceActivity.class).setup().get();
        // With no photo extra, Back is handled and returns true, and no dialog is ever created.
        assertTrue(empty.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(empty.dialog);
    }
}
