/*
 * Tests the share screen and the preview it opens, under Robolectric. share() starts a
 * ShareActivity through setup() with an image path and the has-next flag, and tapPlatform fires an
 * item click on the platform grid. Each test then reads the toasts from ShadowToast and the next
 * started intent from the activity's shadow. Real photos come from TestSupport.photo. A path under
 * /nowhere names a file that is never written.
 */
package com.torderio.amuseimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShareActivityTest extends TestSupport {

    /**
     * setup() takes the activity through create, start and resume, so its views exist and take
     * clicks as soon as this returns.
     */
    private static ShareActivity share(String path, boolean hasNext) {
        Intent intent = new Intent().putExtra(ShareActivity.EXTRA_DATA, path)
                .putExtra(ShareActivity.EXTRA_HAS_NEXT, hasNext);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static void tapPlatform(ShareActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gv_share_platform);
        // Passes no item view, and passes the position as the row id as well, so the grid's
        // listener gets only the position to act on.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void platformsShareTheImageWithToastsAndHomeClosesTheOtherScreens() throws Exception {
        // The home screen is opened first so the test can check that the head-right button
        // finishes the share screen but leaves home running.
        MainActivity home = home(true);
        ShareActivity activity = share(photo("s.jpg", 500, 500, Color.RED), false);
        GridView grid = activity.findViewById(R.id.gv_share_platform);
        // The grid offers six platforms, and the adapter's view at index 2 is the one labelled QQ.
        assertEquals(6, grid.getAdapter().getCount());
        View qq = grid.getAdapter().getView(2, null, grid);
        assertEquals("QQ", ((TextView) qq.findViewById(R.id.tv_share_item_name)).getText().toString());

        tapPlatform(activity, 2);
        // After one QQ share two toasts have been shown in all, and the latest one is the success
        // text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // WeChat shows its own screens: no toasts
        tapPlatform(activity, 1);
        // The count is still 2, so the WeChat tap added no toast.
        assertEquals(2, ShadowToast.shownToastCount());

        activity.findViewById(R.id.ll_btn_head_right).performClick();
        // Runs the work the click posted to the main looper, so the finish call has happened
        // before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aMissingImageFailsOnQq() {
        // No file is ever written at this path, so the QQ share can only fail.
        ShareActivity activity = share("/nowhere/missing.jpg", false);
        tapPlatform(activity, 2);
        assertEquals(activity.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void continueAfterAPuzzleReopensTheWorkspace() {
        // With the has-next flag set, the path never has to exist. The button only passes it on to
        // the workspace unchanged.
        ShareActivity activity = share("/sdcard/DCIM/p.jpg", true);
        Button next = activity.findViewById(R.id.btn_continute_funny);
        assertEquals(activity.getString(R.string.continue_to_work), next.getText().toString());
        next.performClick();
        Intent workspace = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkSpaceActivity.class.getName(), workspace.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/p.jpg", workspace.getStringExtra(WorkSpaceActivity.dataKey));
    }

    @Test
    public void continueOtherwiseOpensThePreviewWhichClosesOnTouch() throws Exception {
        // The preview really decodes the image, so this test needs a file on disk.
        String path = photo("v.jpg", 500, 500, Color.RED);
        ShareActivity activity = share(path, false);
        Button next = activity.findViewById(R.id.btn_continute_funny);
        assertEquals(activity.getString(R.string.see_pic), next.getText().toString());
        next.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), preview.getComponent().getClassName());

        PreViewActivity shown = Robolectric.buildActivity(PreViewActivity.class, preview).setup().get();
        // The preview loads in the background. The image becomes visible only after the load ends,
        // and by then the progress bar must be gone.
        waitFor(() -> shown.imageView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shown.progressBar.getVisibility());
        // A touch down at (10, 10) on the window is enough to close a preview that has loaded.
        touch(shown.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void aPreviewThatCantLoadToastsAndClosesOnBack() {
        Intent intent = new Intent().putExtra(PreViewActivity.EXTRA_DATA, "/nowhere/missing.jpg");
        PreViewActivity shown = Robolectric.buildActivity(PreViewActivity.class, intent).setup().get();
        // The bar hides when the load ends, whether it worked or failed. Here only the failure
        // toast can follow.
        waitFor(() -> shown.progressBar.getVisibility() == View.GONE);
        assertEquals(shown.getString(R.string.load_image_fail), ShadowToast.getTextOfLatestToast());
        touch(shown.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 10, 10);
        // A preview whose image failed to load ignores touches, and only Back closes it.
        assertFalse(shown.isFinishing());
        shown.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown.isFinishing());
    }
}
