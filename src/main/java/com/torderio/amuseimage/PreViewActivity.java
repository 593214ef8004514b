/*
 * Shows one image file full screen, with its path taken from the "_DATA" extra and loaded through
 * Universal Image Loader, while PreViewLoadingListener receives the load events. A touch on the
 * visible image, or Back, closes the screen.
 */
package com.torderio.amuseimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片预览.
 */
public class PreViewActivity extends BaseActivity {

	public static final String EXTRA_DATA = "_DATA";
	ImageView imageView = null;
	private String imagePath = null;
	ProgressBar progressBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		readIntent();
		imageView = (ImageView) findViewById(R.id.iv_preview);
		progressBar = (ProgressBar) findViewById(R.id.pb_load);
		ImageLoader.getInstance().displayImage("file://" + imagePath, imageView, buildOptions(),
				new PreViewLoadingListener(this));
	}

	private void readIntent() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			imagePath = bundle.getString(EXTRA_DATA);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch closes the preview only once the image view is visible.
		if (imageView.getVisibility() == View.VISIBLE) {
			finish();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private DisplayImageOptions buildOptions() {
		// Skips the memory cache, keeps a disk copy, applies EXIF rotation and decodes to RGB_565,
		// which uses two bytes per pixel instead of the four of ARGB_8888.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY) // scaling method.
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
