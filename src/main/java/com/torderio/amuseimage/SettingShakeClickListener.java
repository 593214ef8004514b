/*
 * Toggles the stored "shake" preference, writing it back as the string "true" or "false", and then
 * has the settings screen redraw its shake icon to match.
 */
package com.torderio.amuseimage;

import android.view.View;

import com.torderio.toolbox.JPrefence;

class SettingShakeClickListener implements View.OnClickListener {
	
	final SettingActivity activity ;
	
	SettingShakeClickListener(SettingActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onClick(View v) {
		boolean flag = JPrefence.getInstance(activity.getActivity()).getPropertyBool("shake");
		JPrefence.getInstance(activity.getActivity()).setProperty("shake", String.valueOf(!flag));
		activity.refreshShakeIcon();
	}

}
