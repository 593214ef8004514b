/*
 * Robolectric tests for the settings, platform-binding and about screens. Icons are identified by
 * the drawable resource each ImageView was created from, and navigation by the class or action of
 * the next started intent. The shake setting and a platform binding carry across activities, so a
 * new SettingActivity shows a binding made in PlatformActivity.
 */
package com.torderio.amuseimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torderio.toolbox.JPrefence;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends TestSupport {

    private static int iconOf(ImageView view) {
        // Robolectric records which resource id a drawable was loaded from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String nextStarted(SettingActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // screen.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsToggleShakeAndOpenAccountsUpdateFeedbackAndAbout() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView shake = activity.findViewById(R.id.ibtn_shake_control);
        // Shake starts off with the closed icon; one tap stores it as on and swaps the icon.
        assertEquals(R.drawable.ic_btn_close, iconOf(shake));
        shake.performClick();
        assertTrue(JPrefence.getInstance(activity).getPropertyBool("shake"));
        assertEquals(R.drawable.ic_btn_open, iconOf(shake));
        assertEquals(R.drawable.ic_setting_qq_normal,
                iconOf((ImageView) activity.findViewById(R.id.iv_share_platform_qq)));

        activity.findViewById(R.id.ll_share_platform).performClick();
        assertEquals(PlatformActivity.class.getName(), nextStarted(activity));

        ListView rows = activity.findViewById(R.id.lv_setting);
        assertEquals(3, rows.getAdapter().getCount());
        // Row 0 is the update check, and idle lets its answer reach the toast.
        rows.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.last_version), ShadowToast.getTextOfLatestToast());
        // the home screen's own check later answers through its popup, not the settings' toast
        int toasts = ShadowToast.shownToastCount();
        // Building the home screen runs its own check; idling lets it finish, and the toast count
        // stays the same.
        home(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        rows.performItemClick(null, 1, 1);
        assertEquals("com.umeng.fb.FeedbackActivity", nextStarted(activity));
        rows.performItemClick(null, 2, 2);
        assertEquals(AboutUsActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void bindingAPlatformLightsItsIconsAndDisablesItsButton() {
        PlatformActivity activity = Robolectric.buildActivity(PlatformActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.btn_band_platform_qq).isEnabled());
        // Binding QQ disables only its own button, lights both of its icons and leaves Sina's icon
        // normal.
        activity.findViewById(R.id.btn_band_platform_qq).performClick();
        assertFalse(activity.findViewById(R.id.btn_band_platform_qq).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_band_platform_sina).isEnabled());
        assertEquals(R.drawable.ic_setting_qq_light, iconOf((ImageView) activity.findViewById(R.id.iv_band_platform_qq1)));
        assertEquals(R.drawable.ic_setting_qzone_light, iconOf((ImageView) activity.findViewById(R.id.iv_band_platform_qq2)));
        assertEquals(R.drawable.ic_setting_sina_normal, iconOf((ImageView) activity.findViewById(R.id.iv_band_platform_sina)));

        // the settings screen shows the binding too
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.ic_setting_qq_light, iconOf((ImageView) settings.findViewById(R.id.iv_share_platform_qq)));
        assertEquals(R.drawable.ic_setting_tencent_normal,
                iconOf((ImageView) settings.findViewById(R.id.iv_share_platform_tencent)));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheWebsite() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("v1.0", ((TextView) activity.findViewById(R.id.tv_about_us_version)).getText().toString());
        assertEquals(activity.getString(R.string.about_us),
                ((TextView) activity.findViewById(R.id.tv_head_title_text)).getText().toString());
        // The website button sends a VIEW intent for the class's URL constant.
        activity.findViewById(R.id.btn_official_website).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(AboutUsActivity.OFFICIAL_URL), browser.getData());
    }
}
