/*
 * Maps the tapped position in the share grid to a social platform and shares the current image
 * there.
 */
package com.torderio.amuseimage;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareMediaItemClickListener implements AdapterView.OnItemClickListener {
    final ShareActivity activity;

    ShareMediaItemClickListener(ShareActivity context) {
        activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 5 map in order to WEIXIN_CIRCLE, WEIXIN, QQ, QZONE, SINA and TENCENT. Any
        // other position keeps this QQ default, so the grid's item order must match the switch.
        SHARE_MEDIA platform = SHARE_MEDIA.QQ;
        switch (position) {
            case 0:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 1:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                platform = SHARE_MEDIA.QQ;
                break;
            case 3:
                platform = SHARE_MEDIA.QZONE;
                break;
            case 4:
                platform = SHARE_MEDIA.SINA;
                break;
            case 5:
                platform = SHARE_MEDIA.TENCENT;
                break;
        }
        activity.shareTo(platform, activity.imagePath);
    }

}
