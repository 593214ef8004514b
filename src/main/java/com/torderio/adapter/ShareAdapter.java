/*
 * Shows one share option per cell, pairing imageResIds and names by index: position i shows
 * imageResIds[i] in a SquraImageView and names[i] as its label. The count comes from imageResIds
 * alone, so names must be at least as long. The Context is held weakly and must still be reachable
 * whenever getView inflates a new cell.
 */
package com.torderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torderio.amuseimage.R;
import com.torderio.widget.SquraImageView;

import java.lang.ref.WeakReference;

public class ShareAdapter extends BaseAdapter {

	private int[] imageResIds = null;
	private String[] names = null;
	private WeakReference<Context> contextRef = null;

	public ShareAdapter(Context context, int[] imageResIds, String[] names) {
		contextRef = new WeakReference<Context>(context);
		this.imageResIds = imageResIds;
		this.names = names;
	}

	@Override
	public int getCount() {
		// A null image array gives an empty list, and getView is then never asked for a cell.
		return imageResIds == null ? 0 : imageResIds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder = null;
		if (convertView == null) {
			holder = new ShareViewHolder();
			convertView = LayoutInflater.from(contextRef.get()).inflate(
					R.layout.layout_share_item, null);
			holder.imageView = (SquraImageView) convertView
					.findViewById(R.id.siv_share_item);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_share_item_name);
			// The holder caches both child views so a recycled cell skips the lookups.
			convertView.setTag(holder);
		} else {
			holder = (ShareViewHolder) convertView.getTag();
		}
		holder.imageView.setImageResource(imageResIds[position]);
		holder.nameView.setText(names[position]);
		return convertView;
	}

	class ShareViewHolder {

		public SquraImageView imageView;
		public TextView nameView;
	}
}
