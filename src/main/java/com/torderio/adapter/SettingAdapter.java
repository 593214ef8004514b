/*
 * Shows the strings of the setting_items array resource, one TextView row each, in resource order.
 * A click position therefore maps directly to the array index, since getItem returns null and
 * getItemId returns 0.
 */
package com.torderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torderio.amuseimage.R;

public class SettingAdapter extends BaseAdapter {

	private String[] items = null;
	private Context context = null;
	
	public SettingAdapter(Context context){
		// The array is read once here, and getCount reads items.length with no null check.
		items = context.getResources().getStringArray(R.array.setting_items);
		this.context = context;
	}
	@Override
	public int getCount() {
		return items.length;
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
		TextView tv = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_setting_item , null);
			tv = (TextView) convertView.findViewById(R.id.tv_setting_item);
			// The TextView itself is the tag, so a recycled row needs no findViewById lookup.
			convertView.setTag(tv);
		}else{
			tv = (TextView)convertView.getTag();
		}
		tv.setText(items[position]);
		return convertView;
	}

}
