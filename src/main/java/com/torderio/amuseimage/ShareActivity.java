/*
 * Share screen for one saved image. It reads an image path and a has-next flag from the intent,
 * fills a grid with platform icons and names, and registers each supported platform on a single
 * Umeng social service. shareTo wraps the image in platform-specific content on that service and
 * posts it directly, reporting to a SharePostListener. The continue button is styled by the
 * has-next flag, and openWorkSpace and openPreview pass the path on to the next screen. SSO
 * sign-ins return through onActivityResult, which forwards them to the service's handler.
 */
package com.torderio.amuseimage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.torderio.adapter.ShareAdapter;
import com.torderio.toolbox.ShowMessage;
import com.torderio.toolbox.UMengSupport;
import com.torderio.widget.HeadBar;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity {

	/**
	 * Six icons, handed to ShareAdapter together with platformNames from R.array.share_item_names.
	 */
	private int[] platformIcons = { R.drawable.ic_weixin_circle,
			R.drawable.ic_weixin, 
			R.drawable.ic_qq,
			R.drawable.ic_qq_zone, R.drawable.ic_sina_weibo,
			R.drawable.ic_qq_weibo };
	private String[] platformNames = null ;
	private GridView platformGrid = null;
	private ShareAdapter platformAdapter = null;

	/**
	 * Chooses the continue button's style and text in initViews: red "continue to work" when true,
	 * the plain "see picture" button when false.
	 */
	boolean hasNext = false;
	
	Button continueButton = null;
	
	/**
	 * Path from EXTRA_DATA; it stays null when the activity starts without extras.
	 */
	String imagePath = null;
	
	public static final String EXTRA_HAS_NEXT = "has_next" ;
	/**
	 * WorkSpaceActivity.openShare puts the saved file path under this key and does not set
	 * EXTRA_HAS_NEXT, so a launch from there gets hasNext false.
	 */
	public static final String EXTRA_DATA = "_data" ;
	public static final String TARGET_URL = "http://app.example" ;
	public static final String SHARE_TEXT = "Hi,我在《趣图》制作了一张有趣的照片，来吐槽一下吧!";
	
	/**
	 * One service per activity instance, shared by registerPlatforms, the openShare call in
	 * onCreate, shareTo and the SSO callback in onActivityResult.
	 */
	final UMSocialService shareController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	View.OnClickListener continueClickListener = new ShareFunnyClickListener(this);

	AdapterView.OnItemClickListener itemClickListener = new ShareMediaItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// platformNames must be loaded before setupPlatformGrid builds the adapter from it.
		platformNames = getResources().getStringArray(R.array.share_item_names) ;
		setContentView(R.layout.activity_share);
		// loadExtras must run before initViews, which reads hasNext to style the continue button.
		loadExtras();
		initViews();
		// Runs after initViews because it sets the adapter on platformGrid, which initViews looks
		// up.
		setupPlatformGrid();
		registerPlatforms();
		shareController.openShare(getActivity(), false);
		shareController.getConfig().closeToast();
	}

	/**
	 * With no extras at all, both fields keep their defaults: hasNext false and imagePath null.
	 */
	private void loadExtras() {
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// Bundle.getBoolean yields false for a missing key, so a caller that sends only
			// EXTRA_DATA gets the "see picture" button.
			hasNext = data.getBoolean(EXTRA_HAS_NEXT);
			imagePath = data.getString(EXTRA_DATA);
		}
	}

	private void initViews() {
		HeadBar headBar = new HeadBar(getActivity(),
				HeadBar.HeadStyle.RIGHT_BTN_HAS_ICON);
		headBar.rightButton.setOnClickListener(new ShareButtonClickListener(this));
		platformGrid = (GridView) findViewById(R.id.gv_share_platform);
		platformGrid.setOnItemClickListener(itemClickListener);
		continueButton = (Button) findViewById(R.id.btn_continute_funny);
		if (hasNext == false) {
			continueButton.setBackgroundResource(R.drawable.ai_selector_btn);
			continueButton.setText(R.string.see_pic);
		}else{
			continueButton.setBackgroundResource(R.drawable.ai_selector_btn_red_bg);
			continueButton.setText(R.string.continue_to_work);
		}
		continueButton.setOnClickListener(continueClickListener);
	}
	
	private void registerPlatforms(){
		UMengSupport.addSupportQQ(getActivity(), shareController);
		UMengSupport.addSupportQZone(getActivity(), shareController);
		UMengSupport.addSupportSina(shareController);
		UMengSupport.addSupportWeiXinCircle(getActivity(), shareController);
		UMengSupport.addSupportWeiXin(getActivity(), shareController);
		UMengSupport.addSupportTXWB(getActivity(), shareController);
	}

	/**
	 * Wraps imagePath in a UMImage inside the content class for the chosen platform, sets
	 * TARGET_URL on it, makes it the service's share media, and then sends it directly.
	 */
	void shareTo(SHARE_MEDIA platform, String imagePath) {
		try {
			if (platform == SHARE_MEDIA.QQ) {
				QQShareContent qqShareContent = new QQShareContent(new UMImage(
						getActivity(), imagePath));
				qqShareContent.setTargetUrl(TARGET_URL);
				shareController.setShareMedia(qqShareContent);
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				WeiXinShareContent weixinContent = new WeiXinShareContent(
						new UMImage(getActivity(), imagePath));
				weixinContent.setTargetUrl(TARGET_URL);
				shareController.setShareMedia(weixinContent);
			} else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
				CircleShareContent circleShareContent = new CircleShareContent(
						new UMImage(getActivity(), imagePath));
				circleShareContent.setTargetUrl(TARGET_URL);
				shareController.setShareMedia(circleShareContent);
			} else if (platform == SHARE_MEDIA.QZONE) {
				QZoneShareContent qzoneShareContent = new QZoneShareContent(new UMImage(getActivity(), imagePath));
				qzoneShareContent.setTargetUrl(TARGET_URL);
				// QZONE is the only branch that also attaches SHARE_TEXT as the text body.
				qzoneShareContent.setShareContent(SHARE_TEXT);
				shareController.setShareMedia(qzoneShareContent);
			} else if (platform == SHARE_MEDIA.SINA) {
				SinaShareContent sinaShareContent = new SinaShareContent(new UMImage(
						getActivity(), imagePath));
				sinaShareContent.setTargetUrl(TARGET_URL);
				shareController.setShareMedia(sinaShareContent);
			} else if (platform == SHARE_MEDIA.TENCENT) {
				TencentWbShareContent tencentShareContent = new TencentWbShareContent(
						new UMImage(getActivity(), imagePath));
				tencentShareContent.setTargetUrl(TARGET_URL);
				shareController.setShareMedia(tencentShareContent);
			}
			// Runs after the branch for any platform value; a platform that matches no branch
			// above gets no new media set here.
			shareController.directShare(this, platform, new SharePostListener(this, platform)); // 直接发送
		} catch (Exception ex) {
			ShowMessage.toastMsg(getString(R.string.error_and_try));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = shareController.getConfig().getSsoHandler(requestCode);
		// Only request codes that map to an SSO handler are forwarded; any other result is
		// dropped, and super.onActivityResult is not called.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * The first call creates the adapter and attaches it to the grid; later calls only notify the
	 * existing adapter, so it keeps the original arrays.
	 */
	private void setupPlatformGrid() {
		if (platformAdapter == null) {
			platformAdapter = new ShareAdapter(getActivity(), platformIcons,
					platformNames);
			platformGrid.setAdapter(platformAdapter);
		} else {
			platformAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Passes the path under WorkSpaceActivity.dataKey, which WorkSpaceActivity.readExtras reads
	 * back; with a null path that screen builds none of its views.
	 */
	final void openWorkSpace(String imagePath){
		Intent intent = new Intent(getActivity(),WorkSpaceActivity.class);
		intent.putExtra(WorkSpaceActivity.dataKey, imagePath);
		getActivity().startActivity(intent);
	}
	
	final void openPreview(String imagePath){
		Intent intent = new Intent(getActivity(),PreViewActivity.class);
		// The key here is "_DATA"; Bundle keys are case-sensitive, so it is a different key from
		// EXTRA_DATA's "_data".
		intent.putExtra("_DATA", imagePath);
		getActivity().startActivity(intent);
	}
	
}
