/*
 * Robolectric tests for the home screen, where dragging the logo sideways in the drag area opens
 * the gallery in single mode (right) or multiple mode (left). The shake flag passed to the shared
 * home helper decides whether a drag vibrates. Tests follow the drag with simulated touches and
 * render the drag area to a bitmap to see the drag shadow. They also wait on the idle animation
 * chain and watch the worker thread named "amusing image worker" across pause, resume and destroy.
 * The double-Back exit is measured against the real clock, so that test sleeps.
 */
package com.torderio.amuseimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends TestSupport {

    /** Drags the logo sideways by dx inside the drag area and lets go. */
    private static void dragLogo(MainActivity activity, float dx) {
        View area = activity.findViewById(R.id.dragArea);
        // Starts at the logo's centre, taken from its layout bounds in drag-area coordinates.
        float x = activity.logo.getLeft() + activity.logo.getWidth() / 2f;
        float y = activity.logo.getTop() + activity.logo.getHeight() / 2f;
        touch(area, MotionEvent.ACTION_DOWN, x, y);
        touch(area, MotionEvent.ACTION_MOVE, x + dx, y);
        touch(area, MotionEvent.ACTION_UP, x + dx, y);
    }

    @Test
    public void dragRightOpensSingleGalleryAndVibratesPastTheThreshold() {
        MainActivity activity = home(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_main_alert_msg).getVisibility());
        // 150 is past the threshold, while exactly 100 (tested below) is not.
        dragLogo(activity, 150);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("single", gallery.getStringExtra("data"));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // In the platform pattern format: no delay, vibrate 10 ms, pause 10 ms.
        assertArrayEquals(new long[] {0, 10, 10}, shadowOf(vibrator).getPattern());
        // The logo hidden during the drag is visible again after release.
        assertEquals(View.VISIBLE, activity.logo.getVisibility());

        // once the gallery was opened the hint stays away
        activity.onPause();
        activity.onResume();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_main_alert_msg).getVisibility());
        // Resuming also puts the logo back at zero horizontal offset.
        assertEquals(0f, activity.logo.getTranslationX(), 0f);
    }

    @Test
    public void dragLeftOpensMultipleGalleryWithoutVibratingWhenShakeIsOff() {
        MainActivity activity = home(false);
        dragLogo(activity, -150);
        assertEquals("multiple", shadowOf(activity).getNextStartedActivity().getStringExtra("data"));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertNull(shadowOf(vibrator).getPattern());
    }

    @Test
    public void dragOfExactlyTheThresholdOpensNothing() {
        MainActivity activity = home(true);
        // Exactly 100 either way neither opens a screen nor vibrates, so the comparison is strict.
        dragLogo(activity, 100);
        dragLogo(activity, -100);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertNull(shadowOf(vibrator).getPattern());
    }

    @Test
    public void dragShadowFollowsTheFingerAndACancelledDragLetsTheIdleAnimationResume() {
        MainActivity activity = home(true);
        View area = activity.findViewById(R.id.dragArea);
        float x = activity.logo.getLeft() + activity.logo.getWidth() / 2f;
        float y = activity.logo.getTop() + activity.logo.getHeight() / 2f;
        touch(area, MotionEvent.ACTION_DOWN, x, y);
        // No UP follows yet, so the drag is still in progress when the area is drawn.
        touch(area, MotionEvent.ACTION_MOVE, x + 50, y);
        Bitmap screen = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        area.draw(new Canvas(screen));
        // the hidden logo's shadow is drawn around the finger: its disc shows above the finger's letters
        assertNotEquals(Color.WHITE, screen.getPixel((int) x + 50, (int) y - activity.logo.getHeight() / 3));
        // A cancel opens nothing, and the idle animation starts again until the wave gets its
        // bitmap.
        touch(area, MotionEvent.ACTION_CANCEL, x + 50, y);
        waitFor(() -> bitmapOf(activity.wave) != null);
    }

    private static Bitmap bitmapOf(ImageView view) {
        // Null for an empty view or a drawable that is not a bitmap, which the tests read as
        // nothing shown.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void idleAnimationRunsPulseWaveAndArrows() {
        MainActivity activity = home(true);
        // the pulse's end sends out the wave, whose end slides the arrows out, which then fade
        waitFor(() -> bitmapOf(activity.wave) != null);
        // Four more seconds lets the arrows finish sliding and their 400 ms fade run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // the arrows, slid out by half their width, lie beside the logo and inside the screen
        assertTrue(activity.directionLeft.getLeft() - activity.directionLeft.getWidth() / 2 >= 0);
        assertTrue(activity.directionRight.getRight() + activity.directionRight.getWidth() / 2
                <= activity.findViewById(R.id.dragArea).getWidth());
        assertTrue(activity.directionLeft.getRight() <= activity.logo.getLeft());
        Animation dismiss = activity.directionLeft.getAnimation();
        assertEquals(400, dismiss.getDuration());
        assertTrue(dismiss.hasEnded());
        // After the fade the arrows hold no bitmap.
        assertNull(bitmapOf(activity.directionLeft));
        assertNull(bitmapOf(activity.directionRight));
    }

    private static Set<Thread> workers() {
        // Matches threads by name and liveness across all threads in the process.
        Set<Thread> workers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("amusing image worker") && thread.isAlive()) {
                workers.add(thread);
            }
        }
        return workers;
    }

    @Test
    public void theIdleLoopStopsWhilePausedAndEndsWithTheHomeScreen() {
        Set<Thread> before = workers();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Set<Thread> started = workers();
        // Removing the threads that existed before leaves the one this home screen started, even
        // if other tests left workers alive.
        started.removeAll(before);
        Thread worker = started.iterator().next();
        home.pause();
        // While paused the worker waits with no timeout (WAITING); after resume it is back in a
        // timed wait.
        waitFor(() -> worker.getState() == Thread.State.WAITING);
        home.resume();
        waitFor(() -> worker.getState() == Thread.State.TIMED_WAITING);
        // Destroying the home screen must end the worker thread itself.
        home.pause().stop().destroy();
        waitFor(() -> !worker.isAlive());
    }

    @Test
    public void backTwiceLeavesAndTheSettingsIconOpensSettings() throws InterruptedException {
        MainActivity activity = home(true);
        activity.findViewById(R.id.iv_main_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first Back only shows the press-again toast.
        assertEquals(activity.getString(R.string.click_againt_to_finish), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // other keys reach the default handling
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // a second Back only counts soon after the first
        Thread.sleep(3000);
        // Three seconds after the first press this Back counts as a new first press; only the one
        // right after it finishes, once idle has run the posted work.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
