/*
 * Extends PluginAdapter's list of effect assets with one leading row that shows the unedited
 * photo, so every effect row sits one position later than in the base adapter. For example,
 * position 3 is drawn by super.getView(2).
 */
package com.torderio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torderio.amuseimage.R;

/**
 * 效果列表: position 0 shows the photo itself (the original), position i shows the effect asset
 * getItem(i - 1).
 */
public class EffectListAdapter extends PluginAdapter {

	private Bitmap photo = null;

	public EffectListAdapter(Context context, String path, Bitmap photo) {
		super(context, path);
		this.photo = photo;
	}

	@Override
	public int getCount() {
		return super.getCount() + 1;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep the recycler from handing the photo row's view to an effect row, or
		// the reverse; position 0 is type 1 and every other position is type 0.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position != 0) {
			return super.getView(position - 1, convertView, parent);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_plug_in_item, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_plug_in_image)).setImageBitmap(photo);
		return convertView;
	}
}
