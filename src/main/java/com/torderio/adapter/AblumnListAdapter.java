/*
 * Feeds a list view with one row per AblumnItem and keeps a view holder in each row's tag so
 * recycled rows skip the view lookups. The list is held by reference, so the caller's later edits
 * show after notifyDataSetChanged. The context must be a BaseActivity, because covers are loaded
 * with its display options. select moves the highlight and redraws every row.
 */
package com.torderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torderio.amuseimage.BaseActivity;
import com.torderio.amuseimage.R;
import com.torderio.toolbox.AblumnItem;

import java.util.ArrayList;

/**
 * 相册列表适配器: a row per album with its cover, name and picture count; the selected album's row
 * is highlighted.
 */
public class AblumnListAdapter extends BaseAdapter {

	private ArrayList<AblumnItem> items = null;
	private Context context = null;
	/**
	 * Index of the highlighted row; starting at 0, the first album is highlighted until select is
	 * called.
	 */
	private int selected = 0;

	public AblumnListAdapter(Context context, ArrayList<AblumnItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AblumnViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_gallery_ablumn_item, null);
			holder = new AblumnViewHolder();
			holder.coverView = (ImageView) convertView.findViewById(R.id.iv_ablumn_cover);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_ablumn_item_name);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_ablumn_item_count);
			convertView.setTag(holder);
		} else {
			holder = (AblumnViewHolder) convertView.getTag();
		}
		AblumnItem item = items.get(position);
		holder.nameView.setText(item.ablumnName);
		// The count is shown in brackets, so an album of 12 pictures reads "(12)".
		holder.countView.setText("(" + item.count + ")");
		ImageLoader.getInstance().displayImage("file://" + item.data, holder.coverView,
				((BaseActivity) context).createDisplayOptions());
		// Both branches set the background, because a recycled row may still carry the highlight
		// of the row it showed before.
		if (position == selected) {
			convertView.setBackgroundResource(R.color.grap_d7d7d7);
		} else {
			convertView.setBackgroundResource(android.R.color.transparent);
		}
		return convertView;
	}

	public void select(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	class AblumnViewHolder {
		public ImageView coverView;
		public TextView nameView;
		public TextView countView;
	}
}
