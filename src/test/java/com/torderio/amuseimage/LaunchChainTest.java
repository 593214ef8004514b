/*
 * Robolectric tests for the launch sequence: the help pager shown on first launch, the splash
 * screen that hands over to the home screen after a delay, and the one-time guide overlay. State
 * between launches lives in the app's package-named shared preferences (flags no_first and
 * guide_one) and in JPrefence's shake setting. Each test therefore seeds or reads those before
 * building the next activity. Delayed work is driven by advancing the main looper instead of
 * sleeping.
 */
package com.torderio.amuseimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.torderio.toolbox.JPrefence;
import com.torderio.widget.PicIndexView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LaunchChainTest extends TestSupport {

    /**
     * The application context, whose package-named preferences file holds the launch flags.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstLaunchShowsHelpPagesAndStartNowOpensSplash() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewPager pager = help.findViewById(R.id.vp_helper);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps without animation to the last of three pages. Idling the looper lets the
        // page-change callback reach the dot indicator.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((PicIndexView) help.findViewById(R.id.piv_help)).getCurrentPage());

        // only the last page shows "start now"
        View startNow = null;
        int shown = 0;
        // Checks every page view the pager holds, because the button exists on each page but
        // should be visible on one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_start_now);
            if (button.getVisibility() == View.VISIBLE) {
                startNow = button;
                shown++;
            }
        }
        assertEquals(1, shown);
        startNow.performClick();

        // Pressing start-now records no_first, and the next launch reads it to skip the pager.
        assertTrue(app().getSharedPreferences(app().getPackageName(), 0).getBoolean("no_first", false));
        assertEquals(StartActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightToSplash() {
        // commit writes synchronously, so the flag is stored before the activity reads it in
        // onCreate.
        app().getSharedPreferences(app().getPackageName(), 0).edit().putBoolean("no_first", true).commit();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // With the flag set, no pager view is inflated at all.
        assertNull(help.findViewById(R.id.vp_helper));
        assertEquals(StartActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
    }

    @Test
    public void splashOpensHomeAfterTwoSecondsAndTurnsShakeOnOnce() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The first splash stores shake as on; the end of the test shows a stored choice is kept.
        assertTrue(JPrefence.getInstance(start).getPropertyBool("shake"));
        // 1900 ms is just short of the two-second delay, and 200 ms more (2100 ms in all) passes
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // a later start keeps the user's choice
        JPrefence.getInstance(start).setProperty("shake", String.valueOf(false));
        Robolectric.buildActivity(StartActivity.class).setup();
        assertFalse(JPrefence.getInstance(start).getPropertyBool("shake"));
    }

    @Test
    public void backOnSplashCancelsTheHomeScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // After Back, idling 3000 ms, well past the two-second delay, proves the home screen is
        // never started.
        start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void guideClosesOnTouchOrBackAndRemembersIt() {
        ActivityController<GuideOneActivity> controller = Robolectric.buildActivity(GuideOneActivity.class).setup();
        GuideOneActivity guide = controller.get();
        // A single down event anywhere on the decor view closes the guide and stores guide_one.
        touch(guide.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(guide.isFinishing());
        assertTrue(app().getSharedPreferences(app().getPackageName(), 0).getBoolean("guide_one", false));

        // A new guide built after the flag is stored still closes on Back.
        GuideOneActivity again = Robolectric.buildActivity(GuideOneActivity.class).setup().get();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }
}
