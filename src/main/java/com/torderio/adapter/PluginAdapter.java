package com.torderio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.torderio.amuseimage.R;
import com.torderio.toolbox.DLog;

import java.io.File;
import java.io.IOException;

/**
 * 用来显示 素材、 模板的adapter
 * 
 */
public class PluginAdapter extends BaseAdapter {

	protected Context context = null;
	protected String[] fileNames = null;
	protected String path = null;
	private ImageSize imageSize = null;
	
	protected final static String ASSETS_PREFIX = "assets://";

	/**
	 * 构造方法
	 * 
	 * @param path
	 *            要访问的assets文件夹的路径
	 */
	public PluginAdapter(Context context, String path) {
		this.context = context;
		this.path = path;
		try {
			fileNames = this.context.getAssets().list(this.path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Both sides use the px115 dimension, so every thumbnail is decoded to the same square
		// target size.
		imageSize = new ImageSize(context.getResources().getDimensionPixelSize(
				R.dimen.px115), context.getResources().getDimensionPixelSize(
				R.dimen.px115));
	}

	@Override
	public int getCount() {
		return fileNames == null ? 0 : fileNames.length;
	}

	@Override
	public Object getItem(int position) {
		return path + File.separator + fileNames[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PluginViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_plug_in_item, null);
			holder = new PluginViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_plug_in_image);
			convertView.setTag(holder);
		} else {
			holder = (PluginViewHolder) convertView.getTag();
		}
		String imageUri = ASSETS_PREFIX + path + File.separator + fileNames[position];
		DLog.i(imageUri);
		// This must be set before loadImage, because the listener checks this tag. A later getView
		// for the same recycled cell overwrites it, which turns late callbacks for the old URI
		// into no-ops.
		holder.imageView.setTag(imageUri);
		ImageLoader.getInstance().loadImage(imageUri, imageSize,
				buildOptions(), new PluginImageListener(this, holder));
		return convertView;
	}
	
	public String getPath(){
		return path;
	}
	
	 private DisplayImageOptions buildOptions() {
	 // Memory and disk caching let cells that scroll back into view reload without decoding again.
	 // RGB_565 uses two bytes per pixel instead of four and keeps no alpha.
	 return new DisplayImageOptions.Builder()
	 .cacheInMemory(true)
	 .cacheOnDisk(true)
	 .considerExifParams(true)
	 .imageScaleType(ImageScaleType.EXACTLY)
	 .bitmapConfig(Bitmap.Config.RGB_565)
	 .build();
	 }

	class PluginViewHolder {
		public ImageView imageView;
		public TextView nameView;
	}
}
