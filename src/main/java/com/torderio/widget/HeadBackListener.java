/*
 * Click handler shared by HeadBar's buttons that finishes the bar's activity only when the left
 * header button is clicked.
 */
package com.torderio.widget;

import android.view.View;

import com.torderio.amuseimage.R;

/** 点击标题栏回退 */
class HeadBackListener implements View.OnClickListener
{
	final HeadBar headBar;

	HeadBackListener(HeadBar headBar)
	{
		this.headBar = headBar;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ll_btn_head_left:
			headBar.activityRef.get().finish();
			break;
		}
	}

}
