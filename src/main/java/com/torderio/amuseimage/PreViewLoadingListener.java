package com.torderio.amuseimage;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torderio.toolbox.ShowMessage;

class PreViewLoadingListener extends SimpleImageLoadingListener {
	
	final PreViewActivity activity;
	
	PreViewLoadingListener(PreViewActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
	}

	/**
	 * Swaps the progress bar for the image view.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		activity.progressBar.setVisibility(View.GONE);
		activity.imageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the progress bar, leaves the image view as it was, and shows a toast.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		activity.progressBar.setVisibility(View.GONE);
		ShowMessage.toastMsg(activity.getResources().getString(R.string.load_image_fail));
	}

}
