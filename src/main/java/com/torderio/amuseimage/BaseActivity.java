/*
 * Supplies shared behaviour for the app's screens. Each screen registers itself with the
 * application object as the current activity, listens for app-wide finish broadcasts, reports page
 * start and end to the analytics SDK, and hides the soft keyboard when paused. Screens call
 * finishAllActivities or finishOtherActivities to close every registered screen, or every screen
 * except those whose class name contains "MainActivity", by broadcasting the actions the receiver
 * is filtered on. It also builds image-loader display options and a timestamped JPEG path in the
 * public DCIM folder.
 */
package com.torderio.amuseimage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.torderio.toolbox.DLog;

import java.io.File;

public class BaseActivity extends FragmentActivity {
    private AIApplication app = null;
    /**
     * One receiver instance serves both filters, and it only finishes this activity, so either
     * action has the same effect on a screen that listens for it.
     */
    private BroadcastReceiver finishReceiver = new FinishBroadcastReceiver(this);
    private IntentFilter finishAllFilter = new IntentFilter("com.torderio.amuseimage.finish.all");
    private IntentFilter finishOtherFilter = new IntentFilter("com.torderio.amuseimage.finish.other");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the manifest's application class to be AIApplication; any other class
        // throws ClassCastException here.
        if (app == null) {
            app = (AIApplication) this.getApplication();
        }
        app.setCurrentActivity(this);
        registerReceiver(finishReceiver, finishAllFilter);

        DLog.i("class name : " + getClass().getName());
        // Screens whose class name contains MainActivity skip the "other" filter, so
        // finishOtherActivities leaves them running while finishAllActivities still closes them.
        if (!getClass().getName().contains("MainActivity")) {
            registerReceiver(finishReceiver, finishOtherFilter);
        }
        MobclickAgent.setDebugMode(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is set again on resume so that the application points at whichever screen came back
        // to the foreground, not at the last one created.
        app.setCurrentActivity(this);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
        // A window token is only available from a focused view, so with nothing focused there is
        // no keyboard to hide and the call is skipped.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    @Override
    protected void onDestroy() {
        // One unregisterReceiver call removes the receiver from every filter it was registered
        // with, so both registrations made in onCreate end here.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    protected void finishAllActivities() {
        // The broadcast also reaches this activity, so the caller finishes too; the image loader's
        // memory cache is then emptied and loading is stopped.
        sendBroadcast(new Intent("com.torderio.amuseimage.finish.all"));
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().stop();
    }

    protected void finishOtherActivities() {
        sendBroadcast(new Intent("com.torderio.amuseimage.finish.other"));
        // Unlike finishAllActivities, this only clears the memory cache and leaves the image
        // loader running.
        ImageLoader.getInstance().clearMemoryCache();
    }

    protected BaseActivity getActivity() {
        return this;
    }

    /**
     * The loading, empty-URI and failure states all show the same stub drawable. RGB_565 stores
     * two bytes per pixel instead of four, with no alpha channel.
     */
    public DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_stub)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Only a path is built and no file is created. The method returns null when external storage
     * is not mounted, so callers must check before writing. The name comes from the millisecond
     * clock, e.g. a clock value of 1234 gives QUTU_1234.jpg.
     */
    public String createImageFilePath() {
        String fileFullPath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String cameraPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .getPath();
            File imageFile = new File(cameraPath, "QUTU_" + System.currentTimeMillis() + ".jpg");
            fileFullPath = imageFile.getPath();
        }

        return fileFullPath;
    }

}
