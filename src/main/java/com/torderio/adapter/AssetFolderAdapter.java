/*
 * Lists the entries of one assets folder once, at construction, and shows each entry as an
 * ImageView. Each bitmap is decoded synchronously from the asset stream inside getView. getItem
 * and getView build the same folder-plus-name path, so a caller gets back the asset path of the
 * image at that position. If the listing fails, the adapter stays empty.
 */
package com.torderio.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetFolderAdapter extends BaseAdapter {

	protected Context context = null;
	protected String[] fileNames = null;
	protected String path = null;

	/**
	 * 构造方法
	 * 
	 * @param path
	 *            要访问的assets文件夹的路径
	 */
	public AssetFolderAdapter(Context context, String path) {
		this.context = context;
		this.path = path;
		try {
			// list() returns bare names relative to path, which is why getItem and getView prefix
			// path and the separator.
			fileNames = this.context.getAssets().list(this.path);
		} catch (IOException e) {
			e.printStackTrace();
		}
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
		ImageView iv = null;
		if (convertView == null) {
			iv = new ImageView(context);
			// The view stores itself as its tag, so a recycled convertView resolves back to the
			// same ImageView.
			iv.setTag(iv);
		} else {
			iv = (ImageView) convertView.getTag();
		}
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(path + File.separator + fileNames[position]);
			iv.setImageBitmap(BitmapFactory.decodeStream(inputStream));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream whether open or decode succeeded or threw.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return iv;
	}
	
	public String getPath(){
		return path;
	}
}
