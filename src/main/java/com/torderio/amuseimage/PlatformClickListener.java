/*
 * Click handler for PlatformActivity that maps each bind button's view id to a SHARE_MEDIA value
 * and starts OAuth for that platform; clicks from any other view do nothing.
 */
package com.torderio.amuseimage;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class PlatformClickListener implements View.OnClickListener {
	
	final PlatformActivity activity ;
	
	PlatformClickListener(PlatformActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_band_platform_qq:
			activity.startOauth(SHARE_MEDIA.QQ);
			break;
		case R.id.btn_band_platform_tencent:
			activity.startOauth(SHARE_MEDIA.TENCENT);
			break;
		case R.id.btn_band_platform_sina:
			activity.startOauth(SHARE_MEDIA.SINA);
			break;
		default:
			break;
		}
	}

}
