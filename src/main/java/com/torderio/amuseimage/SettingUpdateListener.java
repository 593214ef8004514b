package com.torderio.amuseimage;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.torderio.toolbox.ShowMessage;

class SettingUpdateListener implements UmengUpdateListener {
	
	final SettingActivity activity ;
	
	SettingUpdateListener(SettingActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// The settings' check is answered: later checks get the automatic popup again.
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(null);
		// Only status 0 shows the update dialog with the returned info. 1 to 3 show a toast, and
		// any other status is ignored without a message.
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(activity.getActivity(), updateInfo);
			break;
		case 1: // has no update
			ShowMessage.toastMsg(activity.getString(R.string.last_version));
			break;
		case 2: // none wifi
			ShowMessage.toastMsg(activity.getString(R.string.only_wifi));
			break;
		case 3: // time out
			ShowMessage.toastMsg(activity.getString(R.string.req_timeout));
			break;
		default:
			break;
		}
	}

}
