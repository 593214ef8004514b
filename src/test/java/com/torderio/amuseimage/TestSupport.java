/*
 * Shared base of the app's Robolectric tests, run with native graphics so that bitmaps, JPEG
 * encoding and canvas drawing give real pixels. Screens opened through home() are kept and torn
 * down after each test, together with the static image loader and update listener, so no state
 * crosses into the next test. waitFor alternates idling the main looper with short sleeps, which
 * lets background threads post their results. touch and tapItem build the MotionEvents a finger
 * would send. photo, cameraDir and mediaStore fake the device's camera folder and its media
 * provider.
 */
package com.torderio.amuseimage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torderio.toolbox.JPrefence;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** Base of the app's tests: the host's part (media store, storage, touches) and waiting for async work. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class TestSupport {

    /**
     * Holds every home controller made during the test, so releaseStaticState can pause, stop and
     * destroy each one.
     */
    private final List<ActivityController<MainActivity>> homes = new ArrayList<>();

    /** The home screen, with the shake setting given; it is closed when the test ends. */
    MainActivity home(boolean shake) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The setting is stored as the string "true" or "false". It is written after setup, so
        // onCreate has already run with whatever was stored before.
        JPrefence.getInstance(controller.get()).setProperty("shake", String.valueOf(shake));
        homes.add(controller);
        return controller.get();
    }

    @After
    public void releaseStaticState() {
        // a refresh that the idle loop queued before the pause must find no screen to animate in later tests
        for (ActivityController<MainActivity> home : homes) {
            home.get().dragging = true;
            home.pause().stop().destroy();
        }
        // the loader is a singleton that would keep this test's application
        ImageLoader.getInstance().destroy();
        // the update listener is static, as the settings screen sets it for the whole app
        UmengUpdateAgent.setUpdateListener(null);
    }

    /** Runs the main looper until the condition holds; background loads and AsyncTasks finish meanwhile. */
    static void waitFor(BooleanSupplier condition) {
        // At most 1000 rounds with a 10 ms sleep each, so a condition gets roughly ten seconds of
        // wall time plus the time spent idling.
        for (int i = 0; i < 1000; i++) {
            // Idles before the first check, so work that is already queued runs and a condition it
            // satisfies returns without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed, because the wait would
                // otherwise end early and quietly.
                throw new AssertionError(e);
            }
        }
        // Checks the condition one last time, so a timeout fails with a message rather than
        // passing silently.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static void touch(View target, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // One pointer at (x, y) in the target's coordinates, with the same down time and event
        // time and no meta state.
        MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
        target.dispatchTouchEvent(ev);
        // The event goes back to the pool, so the target must not keep a reference to it after
        // dispatch.
        ev.recycle();
    }

    /** A finger down and up on the centre of the list's child at position; the screen then settles. */
    static void tapItem(ViewGroup list, int position) {
        // Idles first so the list has laid out its children. position is an index among the child
        // views on screen, not an adapter position.
        shadowOf(Looper.getMainLooper()).idle();
        View child = list.getChildAt(position);
        // The child's left edge is in the list's scrolled content, so scrollX is taken off. For
        // example, left 120, width 100 and scrollX 50 give x = 120 + 50 - 50 = 120. y takes no
        // scroll correction.
        float x = child.getLeft() + child.getWidth() / 2f - list.getScrollX();
        float y = child.getTop() + child.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        // Clicks are delivered through posted work, so this idle lets the item's handler run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window once, as the screen does before the user touches what it shows. */
    static void drawScreen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Draws into a throwaway bitmap the size of the decor view. The window must already be
        // laid out, because createBitmap throws for a width or height of 0.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A camera folder on mounted external storage, as a device has. */
    static File cameraDir() {
        // Storage is marked mounted before the path is asked for, so app code that checks the
        // state finds it usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The result of mkdirs is ignored: it returns false when the folder already exists, and
        // that case is fine.
        dcim.mkdirs();
        return dcim;
    }

    /** A one-colour JPEG photo of the given size. */
    static String photo(String name, int width, int height, int color) throws IOException {
        return photo(name, width, height, color, color);
    }

    /** A JPEG photo whose left and right halves have the given colours. */
    static String photo(String name, int width, int height, int left, int right) throws IOException {
        // Test photos sit in DCIM/photos, apart from DCIM itself, so a file the app saves can be
        // told apart by its parent folder.
        File dir = new File(cameraDir(), "photos");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        Canvas canvas = new Canvas(bitmap);
        // Only the right half is repainted. A width of 300 gives columns 150 to 299, and an odd
        // width of 301 gives 150 to 300.
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(right);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 JPEG shifts colours a little, so tests compare channels with a tolerance
            // rather than exactly.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The device's media store: rows of (path, album) under content://media/external, newest first. */
    static void mediaStore(String[]... pathAndAlbum) {
        MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // date_modified counts down from 1000, so the first row given is the newest. Three rows
        // get 1000, 999 and 998, and a newest-first sort returns them in the order passed.
        long time = 1000;
        for (String[] row : pathAndAlbum) {
            ContentValues values = new ContentValues();
            values.put("_data", row[0]);
            values.put("bucket_display_name", row[1]);
            values.put("date_modified", time--);
            // Rows go straight into the database, because the provider's insert() stores nothing.
            provider.db.insert("images", null, values);
        }
    }

    /**
     * Answers media queries from an in-memory SQLite table with the columns this code fills:
     * _data, bucket_display_name and date_modified.
     */
    public static class MediaProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so its rows last only as long as this
            // provider does.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT,"
                    + " bucket_display_name TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (!uri.getPath().startsWith("/external/")) {
                return null;
            }
            // The caller's projection, selection, arguments and sort pass through unchanged, with
            // no grouping.
            return db.query("images", projection, selection, args, null, null, sort);
        }

        /** A scan (of the file a camera is to write) answers with the file's own URI. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The method name and extras are ignored, and any call answers with a file URI for
            // arg. A null arg makes new File throw NullPointerException.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes through the resolver store nothing. Rows exist only when a test adds them through
         * mediaStore.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
