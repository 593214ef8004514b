/*
 * Receives Universal Image Loader callbacks for one PluginAdapter cell and writes to that cell's
 * ImageView through the holder, since loadImage is given no target view. Each callback acts only
 * while the ImageView's tag still equals the URI being loaded. This drops a stub or bitmap meant
 * for a cell that has since been recycled to another position.
 */
package com.torderio.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torderio.amuseimage.R;
import com.torderio.toolbox.DLog;

class PluginImageListener extends SimpleImageLoadingListener {
	final PluginAdapter plugin;
	private final PluginAdapter.PluginViewHolder holder;

	PluginImageListener(PluginAdapter plugin, PluginAdapter.PluginViewHolder holder) {
		this.plugin = plugin;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (holder.imageView.getTag().equals(imageUri)) {
			ImageView iv = holder.imageView;
			// The stub is shown centred without scaling, while the finished bitmap below uses
			// FIT_CENTER.
			iv.setScaleType(ScaleType.CENTER);
			iv.setImageResource(R.drawable.ic_stub);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		if (holder.imageView.getTag().equals(imageUri)) {
			ImageView iv = holder.imageView;
			iv.setScaleType(ScaleType.FIT_CENTER);
			iv.setImageBitmap(loadedImage);
			DLog.i("loadedImage size : " + loadedImage.getWidth() + "/" + loadedImage.getHeight());
		}
	}

}
