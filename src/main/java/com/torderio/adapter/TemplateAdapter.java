/*
 * Lists template thumbnails read from assets and keeps one selected position. That position is
 * highlighted with the red_ea3c5e background, and every other cell gets a transparent one. Each
 * getView decodes the asset at basePath plus names[position] synchronously, with no separator
 * inserted, so basePath must end in its own slash. setSelected stores the position, redraws so the
 * highlight moves, then reports the position to the listener.
 */
package com.torderio.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torderio.amuseimage.R;

import java.io.IOException;
import java.io.InputStream;

public class TemplateAdapter extends BaseAdapter {

	private String[] names = null;
	private Context context = null;

	private String basePath = null;

	public interface OnSelectListener{
		void onSelected(int pos);
	}
	/**
	 * Starts at 0, so the first template is highlighted before any selection is made.
	 */
	private int selected = 0;
	private OnSelectListener listener = null;
	public TemplateAdapter(Context context, String[] names, String basePath, OnSelectListener listener) {
		this.names = names;
		this.context = context;
		this.basePath = basePath;
		this.listener = listener;

	}

	@Override
	public int getCount() {
		return names == null ? 0 : names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_templeta_item, null);
			iv = (ImageView) convertView.findViewById(R.id.iv_template_item);
			convertView.setTag(iv);
		} else {
			iv = (ImageView) convertView.getTag();
		}
		if(position == selected){
			iv.setBackgroundResource(R.color.red_ea3c5e);
		}else{
			// The reset is needed because a recycled cell may still carry the highlight from the
			// position it showed before.
			iv.setBackgroundResource(android.R.color.transparent);
		}
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(basePath + names[position]);
			iv.setImageBitmap(BitmapFactory.decodeStream(inputStream));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return convertView;
	}
	
	public void setSelected(int pos){
		selected = pos;
		// The redraw comes before the callback, so the listener runs after the new highlight has
		// been requested.
		notifyDataSetChanged();
		if(listener != null){
			listener.onSelected(selected);
		}
	}
	
	public int getSelected(){
		return selected;
	}

}
