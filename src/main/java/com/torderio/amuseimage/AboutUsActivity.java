/*
 * Fills the about screen: a header with the about-us title and no right button, a website button
 * wired to OfficialWebsiteListener, and a version label of "v" plus this package's versionName.
 */
package com.torderio.amuseimage;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torderio.widget.HeadBar;

/**
 * 关于我们
 * 
 */
public class AboutUsActivity extends BaseActivity{
	/**
	 * 官方网址
	 */
	static final String OFFICIAL_URL = "http://official.example";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_aboutus);
		
		HeadBar headBar = new HeadBar(this.getActivity(),HeadBar.HeadStyle.DEFAULT);
		headBar.titleText.setVisibility(View.VISIBLE);
		headBar.titleText.setText(R.string.about_us);
		headBar.rightButton.setVisibility(View.GONE);
		Button btnOfficialWebsite = (Button)findViewById(R.id.btn_official_website);
		btnOfficialWebsite.setOnClickListener(new OfficialWebsiteListener(this));
		
		TextView versionNumberTV = (TextView)findViewById(R.id.tv_about_us_version);
		try {
			// The lookup uses this app's own package name with flag 0, so only basic package info
			// is read. If it throws NameNotFoundException, the label keeps the text from the
			// layout.
			String versionNumber = getApplication().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionNumberTV.setText("v"+ versionNumber);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	};
}
