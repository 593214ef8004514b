/*
 * Authorization callback for a PlatformActivity in which only a completed authorization does
 * anything: it asks the activity to refresh its shown authorization state. Start, error and cancel
 * leave the screen unchanged.
 */
package com.torderio.amuseimage;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class PlatformAuthListener implements SocializeListeners.UMAuthListener {

	final PlatformActivity activity ;
	
	PlatformAuthListener(PlatformActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onStart(SHARE_MEDIA platform) {
		
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		activity.refreshAuthState();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		
	}

}
