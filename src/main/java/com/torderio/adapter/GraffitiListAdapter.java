/*
 * Adds a selection highlight and a brush lookup to PluginAdapter's swatch list. Positions follow
 * the base adapter's file order in fileNames.
 */
package com.torderio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torderio.amuseimage.R;

import java.io.File;

/**
 * 涂鸦色板: the swatches of an asset folder, position 0 clearing and 1 the mosaic. Every other
 * swatch names its brush in BRUSH_DIR by its file name without extension: a file holding a colour
 * such as #ff3b30 (glow brush) or a folder of stamp images (stamp brush).
 */
public class GraffitiListAdapter extends PluginAdapter {

	private static final String BRUSH_DIR = "graffiti";
	/**
	 * -1 matches no position, so no swatch is highlighted until select is called.
	 */
	private int selected = -1;

	public GraffitiListAdapter(Context context, String path) {
		super(context, path);
	}

	/**
	 * Marks the swatch at position as the chosen one.
	 */
	public void select(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	/**
	 * Asset path of the swatch's brush, e.g. "graffiti/2_red" for "2_red.png".
	 */
	public String getColor(int position) {
		String name = fileNames[position];
		// Every file name must contain a dot: otherwise lastIndexOf returns -1 and substring(0,
		// -1) throws.
		return BRUSH_DIR + File.separator + name.substring(0, name.lastIndexOf('.'));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Both branches set the background, because a recycled view keeps the colour of the swatch
		// it showed before.
		if (position == selected) {
			view.setBackgroundResource(R.color.red_ea3c5e);
		} else {
			view.setBackgroundResource(android.R.color.transparent);
		}
		return view;
	}
}
