/*
 * Adjusts each gallery cell's ImageView around a displayImage load. While loading, it shows the
 * ic_stub drawable centred without scaling. Once the bitmap arrives, it switches to CENTER_CROP so
 * the image fills the cell and the excess is cropped.
 */
package com.torderio.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torderio.amuseimage.R;

class SelectedImageListener extends SimpleImageLoadingListener {
	final SelectedGalleryAdapter gallery;

	SelectedImageListener(SelectedGalleryAdapter gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		((ImageView) view).setScaleType(ScaleType.CENTER_CROP);
		super.onLoadingComplete(imageUri, view, loadedImage);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		ImageView iv = (ImageView) view;

		iv.setScaleType(ScaleType.CENTER);
		iv.setImageResource(R.drawable.ic_stub);
		super.onLoadingStarted(imageUri, view);
	}

}
