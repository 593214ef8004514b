/*
 * Runs the settings screen: a toggle for the "shake" preference, a row of icons showing which
 * share accounts are linked, and a list whose rows come from SettingAdapter. Clicks go to separate
 * listener classes built with this activity. The share icons are redrawn on every onResume from
 * stored auth state. checkUpdate, openFeedback and openAbout start the Umeng update check, the
 * feedback screen and AboutUsActivity.
 */
package com.torderio.amuseimage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.update.UmengUpdateAgent;
import com.torderio.adapter.SettingAdapter;
import com.torderio.toolbox.JPrefence;
import com.torderio.widget.HeadBar;

public class SettingActivity extends BaseActivity {

	private ImageView qqIcon, qzoneIcon, tencentIcon, weixinIcon, circleIcon, sinaIcon;
	private ImageButton shakeButton;
	private ListView settingsList = null;
	AdapterView.OnItemClickListener itemClickListener = new SettingItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
		setupList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshShareIcons();
	}

	private void initViews() {
		HeadBar titleBar = new HeadBar(getActivity(), HeadBar.HeadStyle.RIGHT_BTN_HAS_ICON);
		titleBar.rightButton.setVisibility(View.GONE);
		titleBar.titleText.setVisibility(View.VISIBLE);
		titleBar.titleText.setText(R.string.settings);
		shakeButton = (ImageButton) findViewById(R.id.ibtn_shake_control);
		qqIcon = (ImageView) findViewById(R.id.iv_share_platform_qq);
		qzoneIcon = (ImageView) findViewById(R.id.iv_share_platform_qzone);
		tencentIcon = (ImageView) findViewById(R.id.iv_share_platform_tencent);
		weixinIcon = (ImageView) findViewById(R.id.iv_share_platform_weixin);
		sinaIcon = (ImageView) findViewById(R.id.iv_share_platform_sina);
		circleIcon = (ImageView) findViewById(R.id.iv_share_platform_circle);
		settingsList = (ListView) findViewById(R.id.lv_setting);
		shakeButton.setOnClickListener(new SettingShakeClickListener(this));
		((LinearLayout) findViewById(R.id.ll_share_platform))
				.setOnClickListener(new SettingPlatformClickListener(this));
		// Drawn once here from the stored value; a later change to "shake" needs another call
		// before it shows.
		refreshShakeIcon();
	}

	final void refreshShakeIcon() {
		// Same "shake" key that MainActivity checks before vibrating during a drag.
		if (JPrefence.getInstance(getActivity()).getPropertyBool("shake"))
			shakeButton.setImageResource(R.drawable.ic_btn_open);
		else
			shakeButton.setImageResource(R.drawable.ic_btn_close);
	}

	private void setupList() {
		SettingAdapter adapter = new SettingAdapter(getActivity());
		// Taps on the rows go to SettingItemClickListener.
		settingsList.setAdapter(adapter);
		settingsList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Six icons but five accounts: the QZone icon follows the QQ account.
	 */
	private void refreshShareIcons() {
		setAuthIcon(qqIcon, SHARE_MEDIA.QQ, R.drawable.ic_setting_qq_light,
				R.drawable.ic_setting_qq_normal);
		setAuthIcon(qzoneIcon, SHARE_MEDIA.QQ, R.drawable.ic_setting_qzone_light,
				R.drawable.ic_setting_qzone_normal);
		setAuthIcon(weixinIcon, SHARE_MEDIA.WEIXIN, R.drawable.ic_setting_weixin_light,
				R.drawable.ic_setting_weixin_normal);
		setAuthIcon(circleIcon, SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.ic_setting_circle_light,
				R.drawable.ic_setting_circle_normal);
		setAuthIcon(sinaIcon, SHARE_MEDIA.SINA, R.drawable.ic_setting_sina_light,
				R.drawable.ic_setting_sina_normal);
		setAuthIcon(tencentIcon, SHARE_MEDIA.TENCENT, R.drawable.ic_setting_tencent_light,
				R.drawable.ic_setting_tencent_normal);
	}

	/**
	 * Picks lightRes when OauthHelper reports the platform as authenticated, otherwise normalRes.
	 */
	private void setAuthIcon(ImageView icon, SHARE_MEDIA platform, int lightRes, int normalRes) {
		if (OauthHelper.isAuthenticated(getActivity(), platform))
			icon.setImageResource(lightRes);
		else
			icon.setImageResource(normalRes);
	}

	/**
	 * check update.
	 */
	final void checkUpdate() {
		// The automatic popup is switched off so SettingUpdateListener handles the result; the
		// listener switches it back on and removes itself when it answers.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new SettingUpdateListener(this));
		UmengUpdateAgent.update(this);
	}

	final void openFeedback() {
		FeedbackAgent agent = new FeedbackAgent(getActivity());
		// Syncs stored feedback before the Umeng feedback screen opens.
		agent.sync();
		agent.startFeedbackActivity();
	}

	final void openAbout() {
		Intent intent = new Intent(getActivity(), AboutUsActivity.class);
		getActivity().startActivity(intent);
	}
}
