/*
 * Shows the text_types array resource as TextView rows. getItem maps the first three positions to
 * the keys "boy", "girl" and "customer", and any other position yields null. The row labels come
 * from the resource and the keys from the switch, so the two match only by position.
 */
package com.torderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torderio.amuseimage.R;

public class TextTypeAdapter extends BaseAdapter {

	private String[] types = null;
	private Context context = null;
	
	public TextTypeAdapter(Context context){
		types = context.getResources().getStringArray(R.array.text_types);
		this.context = context;
	}
	@Override
	public int getCount() {
		return types == null ? 0 : types.length;
	}

	@Override
	public Object getItem(int position) {
		String type = null;
		// For example, position 1 returns "girl" whatever label the resource holds at index 1, and
		// position 3 returns null.
		switch(position){
		case 0:
			type = "boy";
			break;
		case 1:
			type = "girl";
			break;
		case 2:
			type = "customer";
			break;
			default:
				break;
		}
		return type;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_text_sel_type_item, null);
			tv = (TextView) convertView.findViewById(R.id.tv_sel_type);
			convertView.setTag(tv);
		}else{
			tv = (TextView)convertView.getTag();
		}
		tv.setText(types[position]);
		return convertView;
	}

}
