/*
 * Shows which sharing accounts are linked and lets the user link Sina, QQ and Tencent through the
 * Umeng social service's OAuth flow. onCreate binds the views and registers six platforms with one
 * shared UMSocialService. Button clicks go to PlatformClickListener, and startOauth runs
 * verification with a PlatformAuthListener. onResume redraws the icons and buttons from stored
 * auth state.
 */
package com.torderio.amuseimage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.db.OauthHelper;
import com.torderio.toolbox.UMengSupport;
import com.torderio.widget.HeadBar;

public class PlatformActivity extends BaseActivity {

	private ImageView qqIcon, qzoneIcon, tencentIcon, sinaIcon;
	private Button qqButton, sinaButton, tencentButton;

	/**
	 * Obtained once per activity under the "com.umeng.share" descriptor; addSupportPlatforms and
	 * startOauth both use this instance.
	 */
	final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share",
			RequestType.SOCIAL);
	/**
	 * Built at construction with this activity; the same instance serves all three buttons.
	 */
	View.OnClickListener clickListener = new PlatformClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_platform);
		initViews();
		addSupportPlatforms();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshAuthState();
	}

	private void initViews() {
		HeadBar titleBar = new HeadBar(getActivity(), HeadBar.HeadStyle.DEFAULT);
		titleBar.titleText.setVisibility(View.VISIBLE);
		titleBar.titleText.setText(R.string.share_account);
		titleBar.rightButton.setVisibility(View.GONE);
		qqIcon = (ImageView) findViewById(R.id.iv_band_platform_qq1);
		qzoneIcon = (ImageView) findViewById(R.id.iv_band_platform_qq2);
		tencentIcon = (ImageView) findViewById(R.id.iv_band_platform_tencent);
		sinaIcon = (ImageView) findViewById(R.id.iv_band_platform_sina);
		qqButton = (Button) findViewById(R.id.btn_band_platform_qq);
		sinaButton = (Button) findViewById(R.id.btn_band_platform_sina);
		tencentButton = (Button) findViewById(R.id.btn_band_platform_tencent);

		tencentButton.setOnClickListener(clickListener);
		qqButton.setOnClickListener(clickListener);
		sinaButton.setOnClickListener(clickListener);
	}

	void startOauth(SHARE_MEDIA platform) {
		socialService.doOauthVerify(getActivity(), platform, new PlatformAuthListener(this));
	}

	/**
	 * A linked platform gets its light icon and a disabled button, so it cannot be linked again;
	 * the QZone icon follows the QQ account.
	 */
	final void refreshAuthState() {
		setAuthIcon(qqIcon, SHARE_MEDIA.QQ, R.drawable.ic_setting_qq_light,
				R.drawable.ic_setting_qq_normal);
		setAuthIcon(qzoneIcon, SHARE_MEDIA.QQ, R.drawable.ic_setting_qzone_light,
				R.drawable.ic_setting_qzone_normal);
		setAuthIcon(sinaIcon, SHARE_MEDIA.SINA, R.drawable.ic_setting_sina_light,
				R.drawable.ic_setting_sina_normal);
		setAuthIcon(tencentIcon, SHARE_MEDIA.TENCENT, R.drawable.ic_setting_tencent_light,
				R.drawable.ic_setting_tencent_normal);
		sinaButton.setEnabled(!OauthHelper.isAuthenticated(getActivity(), SHARE_MEDIA.SINA));
		qqButton.setEnabled(!OauthHelper.isAuthenticated(getActivity(), SHARE_MEDIA.QQ));
		tencentButton.setEnabled(!OauthHelper.isAuthenticated(getActivity(), SHARE_MEDIA.TENCENT));
	}

	/**
	 * WeiXin and WeiXin circle are registered too, though this screen shows no icon or button for
	 * them.
	 */
	private void addSupportPlatforms() {
		UMengSupport.addSupportQQ(getActivity(), socialService);
		UMengSupport.addSupportQZone(getActivity(), socialService);
		UMengSupport.addSupportSina(socialService);
		UMengSupport.addSupportWeiXinCircle(getActivity(), socialService);
		UMengSupport.addSupportWeiXin(getActivity(), socialService);
		UMengSupport.addSupportTXWB(getActivity(), socialService);
	}

	private void setAuthIcon(ImageView icon, SHARE_MEDIA platform, int lightRes, int normalRes) {
		if (OauthHelper.isAuthenticated(getActivity(), platform))
			icon.setImageResource(lightRes);
		else
			icon.setImageResource(normalRes);
	}
}
