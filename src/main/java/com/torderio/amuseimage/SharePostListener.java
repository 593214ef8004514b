/*
 * Reports the progress of one share post with toasts and stays silent for the two WeChat targets,
 * WEIXIN and WEIXIN_CIRCLE.
 */
package com.torderio.amuseimage;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.torderio.toolbox.DLog;
import com.torderio.toolbox.ShowMessage;

class SharePostListener implements SocializeListeners.SnsPostListener {
    final ShareActivity activity;
    private final SHARE_MEDIA media;

    SharePostListener(ShareActivity context, SHARE_MEDIA shareMedia) {
        activity = context;
        media = shareMedia;
    }

    @Override
    public void onStart() {
        // WEIXIN and WEIXIN_CIRCLE get no start toast; every other platform does.
        if (media != SHARE_MEDIA.WEIXIN && media != SHARE_MEDIA.WEIXIN_CIRCLE) {
            ShowMessage.toastMsg(activity.getString(R.string.share_begin));
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        DLog.i("errorCode : " + eCode);
        // Code 200 counts as success but only toasts for non-WeChat platforms. The one failure
        // toast is for QQ with code 40002, so other error codes and all WeChat results are only
        // logged.
        if (eCode == 200 && platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
            ShowMessage.toastMsg(activity.getString(R.string.share_success));
        } else if (platform == SHARE_MEDIA.QQ && eCode == 40002) {
            ShowMessage.toastMsg(activity.getString(R.string.share_fail));
        }
    }
}
