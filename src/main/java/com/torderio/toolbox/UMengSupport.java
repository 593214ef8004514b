/*
 * Each method builds a UMSsoHandler for one SHARE_MEDIA value and sets it on the service's config.
 * A caller enables several platforms by calling several of these methods on the same service.
 */
package com.torderio.toolbox;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Registers each share platform's sign-in handler with a social service, so that the result of a
 * platform's sign-in screen finds its handler by request code. The activity is the screen the
 * platform's own SDK would return to; the stand-in SDK needs none.
 */
public final class UMengSupport {

    private UMengSupport() {
    }

    public static void addSupportQQ(Activity activity, UMSocialService service) {
        service.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.QQ));
    }

    /**
     * QZONE gets its own handler, separate from the QQ one above.
     */
    public static void addSupportQZone(Activity activity, UMSocialService service) {
        service.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.QZONE));
    }

    /**
     * Sina is set up from the service alone, with no activity argument.
     */
    public static void addSupportSina(UMSocialService service) {
        service.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.SINA));
    }

    public static void addSupportWeiXinCircle(Activity activity, UMSocialService service) {
        // WEIXIN_CIRCLE is a separate platform value from WEIXIN, so sharing to both needs both
        // calls.
        service.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.WEIXIN_CIRCLE));
    }

    public static void addSupportWeiXin(Activity activity, UMSocialService service) {
        service.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.WEIXIN));
    }

    public static void addSupportTXWB(Activity activity, UMSocialService service) {
        // TXWB maps to SHARE_MEDIA.TENCENT.
        service.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.TENCENT));
    }
}
