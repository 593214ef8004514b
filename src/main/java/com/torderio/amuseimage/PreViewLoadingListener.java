package com.torderio.amuseimage;

import android.graphics.Bitmap;
import android.view.View;

import com.torderio.toolbox.ShowMessage;

class PreViewLoadingListener extends com.a.a.b.f.d {
	
	final PreViewActivity activity;
	
	PreViewLoadingListener(PreViewActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void a(String imageUri, View view) {
		super.a(imageUri, view);
	}

	/**
	 * Overload carrying the loaded Bitmap: swaps the progress bar for the image view.
	 */
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		super.a(imageUri, view, loadedImage);
		activity.progressBar.setVisibility(View.GONE);
		activity.imageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Overload carrying the failure reason: hides the progress bar, leaves the image view as it
	 * was, and shows a toast.
	 */
	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
		super.a(imageUri, view, failReason);
		activity.progressBar.setVisibility(View.GONE);
		ShowMessage.toastMsg(activity.getResources().getString(R.string.load_image_fail));
	}

}
