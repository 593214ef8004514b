/*
 * Click handler on the settings screen that opens PlatformActivity, using the host activity from
 * getActivity() as both the intent context and the launcher.
 */
package com.torderio.amuseimage;

import android.content.Intent;
import android.view.View;

class SettingPlatformClickListener implements View.OnClickListener {
	
	final SettingActivity activity ;
	
	SettingPlatformClickListener(SettingActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getActivity(), PlatformActivity.class);
		activity.getActivity().startActivity(intent);
	}

}
