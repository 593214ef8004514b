/*
 * Robolectric tests for the gallery screen, which is built from an intent whose extra picks single
 * or multiple mode. Each test first seeds the media store through the shared support helpers with
 * photos of a given size, colour and album. It then drives the grid, the album popup, the camera
 * tile and the selection strip with simulated clicks. Results are read back from started intents,
 * toasts and the activity's own fields. The activity is fully set up before any tap, so its
 * adapters already hold the seeded rows.
 */
package com.torderio.amuseimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import it.sephiroth.android.library.widget.HListView;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GalleryActivityTest extends TestSupport {

    /**
     * Runs the activity through create, start and resume with the mode extra, so its views and
     * adapters are ready when it returns.
     */
    private static GalleryActivity gallery(String mode) {
        Intent intent = new Intent().putExtra(GalleryActivity.EXTRA_DATA_KEY, mode);
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    private static void tapGrid(GalleryActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gv_gallery_images);
        // No child view is passed, and the position doubles as the row id.
        grid.performItemClick(null, position, position);
    }

    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, so a test can assert that a tap opened nothing.
        // getNextStartedActivity also consumes the intent it returns.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void albumsComeFromTheMediaStoreAndThePopupSwitchesThem() throws IOException {
        mediaStore(new String[] {photo("a.jpg", 600, 500, Color.RED), "Camera"},
                new String[] {photo("b.jpg", 600, 500, Color.GREEN), "Camera"},
                new String[] {photo("c.jpg", 500, 900, Color.BLUE), "Screenshots"});
        GalleryActivity activity = gallery(GalleryActivity.VALUE_SINGLE);
        TextView title = activity.findViewById(R.id.tv_ablumn_name);
        assertEquals(activity.getString(R.string.all_pic), title.getText().toString());
        // Album 0 is the all-pictures entry and counts all three photos. Named albums follow it,
        // Camera with its two.
        assertEquals(3, activity.ablumnItems.get(0).count);
        assertEquals("Camera", activity.ablumnItems.get(1).ablumnName);
        assertEquals(2, activity.ablumnItems.get(1).count);
        assertEquals("Screenshots", activity.ablumnItems.get(2).ablumnName);
        // all pictures in single mode: the camera tile, then the images newest first
        GridView grid = activity.findViewById(R.id.gv_gallery_images);
        // Three photos plus the camera tile at position 0 give four entries.
        assertEquals(4, grid.getAdapter().getCount());
        assertTrue(((String) grid.getAdapter().getItem(1)).endsWith("a.jpg"));

        title.performClick();
        assertTrue(activity.ablumnPopup.isShowing());
        ListView albums = activity.ablumnPopup.getContentView().findViewById(R.id.lv_ablumn_list);
        assertEquals(3, albums.getAdapter().getCount());
        // Row 2 is Screenshots, which holds only c.jpg. Picking it closes the popup and retitles
        // the screen, and the grid then has one entry, so a named album shows no camera tile.
        albums.performItemClick(null, 2, 2);
        assertFalse(activity.ablumnPopup.isShowing());
        assertEquals("Screenshots", title.getText().toString());
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(activity.imagePaths.get(0).endsWith("c.jpg"));
    }

    @Test
    public void singleModeOpensBigImagesOnly() throws IOException {
        // 400×100 opens while 399×300 is refused, so the limit depends on width and not on area:
        // the larger photo by area is the one turned away.
        mediaStore(new String[] {photo("wide.jpg", 400, 100, Color.RED), "Camera"},
                new String[] {photo("small.jpg", 399, 300, Color.GREEN), "Camera"});
        GalleryActivity activity = gallery(GalleryActivity.VALUE_SINGLE);
        // Position 2 is small.jpg (camera tile at 0, wide.jpg at 1). It is refused with a toast
        // and nothing is started.
        tapGrid(activity, 2);
        assertNull(nextStarted(activity));
        assertEquals(activity.getString(R.string.bitmap_mini), ShadowToast.getTextOfLatestToast());
        tapGrid(activity, 1);
        Intent workspace = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkSpaceActivity.class.getName(), workspace.getComponent().getClassName());
        assertTrue(workspace.getStringExtra(WorkSpaceActivity.dataKey).endsWith("wide.jpg"));
    }

    @Test
    public void cameraTileTakesAPhotoAndOpensIt() throws IOException {
        mediaStore(new String[] {photo("a.jpg", 600, 500, Color.RED), "Camera"});
        GalleryActivity activity = gallery(GalleryActivity.VALUE_SINGLE);
        // taken at 14 o'clock local time, the photo is named with the 24-hour hour
        TimeZone zone = TimeZone.getDefault();
        // The offset is 14 minus the current UTC hour, so local time reads 14 o'clock; at 09 UTC,
        // for example, the offset is +5 hours.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(14 - OffsetDateTime.now(ZoneOffset.UTC).getHour())));
        tapGrid(activity, 0);
        // Restored right after the tap so later tests see the real zone; the file name is fixed
        // when the tap happens.
        TimeZone.setDefault(zone);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Eight date digits, an underscore, then hour 14 or 15 and four more digits; 15 allows for
        // the hour rolling over between setting the zone and the tap.
        assertTrue(new java.io.File(output.getPath()).getName().matches("\\d{8}_1[45]\\d{4}\\.jpg"));
        // the camera writes its photo and answers OK
        String taken = photo("taken.jpg", 800, 600, Color.GRAY);
        // Puts an 800×600 image at the requested output path so a real file exists there when the
        // OK result arrives.
        assertTrue(new java.io.File(taken).renameTo(new java.io.File(output.getPath())));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent workspace = shadowOf(activity).getNextStartedActivity();
        // An OK result opens the workspace with exactly the path that was handed to the camera.
        assertEquals(output.getPath(), workspace.getStringExtra(WorkSpaceActivity.dataKey));
    }

    @Test
    public void multipleModeSelectsTwoToSixAndOpensThePuzzle() throws IOException {
        // Seven photos, one more than the six allowed. The red channel 30·i, from 0 to 180, keeps
        // each file different.
        String[][] rows = new String[7][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new String[] {photo("p" + i + ".jpg", 500, 500, Color.rgb(30 * i, 0, 0)), "Camera"};
        }
        mediaStore(rows);
        GalleryActivity activity = gallery(GalleryActivity.VALUE_MULTIPLE);
        GridView grid = activity.findViewById(R.id.gv_gallery_images);
        // Multiple mode has no camera tile: seven photos give seven entries.
        assertEquals(7, grid.getAdapter().getCount());
        tapGrid(activity, 0);
        activity.findViewById(R.id.btn_gallery_multiple_confirm).performClick();
        // One pick is below the minimum of two, so confirming only shows a toast.
        assertEquals("至少选择2张图片", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));

        // Positions 0 to 5 fill the six slots, and the tap on position 6 is refused with the limit
        // toast.
        for (int i = 1; i < 7; i++) {
            tapGrid(activity, i);
        }
        assertEquals("最多只能选择6张图片", ShadowToast.getTextOfLatestToast());
        TextView alert = activity.findViewById(R.id.tv_gallery_alert);
        assertEquals("已选6张", alert.getText().toString());
        HListView strip = activity.findViewById(R.id.hlv_gallery_choice);
        assertEquals(6, strip.getAdapter().getCount());

        // Removing the first pick from the strip drops the count from six to five.
        tapItem(strip, 0);
        assertEquals("已选5张", alert.getText().toString());
        activity.findViewById(R.id.btn_gallery_multiple_confirm).performClick();
        Intent puzzle = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        ArrayList<String> chosen = puzzle.getStringArrayListExtra(PuzzleActivity.EXTRA_DATA);
        assertEquals(5, chosen.size());
        // The chosen list keeps the order of picking, so once the first pick is gone the photo
        // picked second leads.
        assertTrue(chosen.get(0).endsWith("p1.jpg"));
    }
}
