/*
 * Feeds a grid with one tile per image path and keeps each tile's ImageView in its tag for reuse.
 * offset() is the one place the camera shift is applied: getCount adds it and getItem subtracts
 * it. With cameraFirst and three paths, the count is 4 and position 1 shows paths.get(0). The
 * context must be a BaseActivity, which supplies the loader's display options.
 */
package com.torderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torderio.amuseimage.BaseActivity;
import com.torderio.amuseimage.R;

import java.util.ArrayList;

/**
 * 图片列表适配器: a square tile per image path. With cameraFirst, position 0 is the camera tile and
 * the images follow it, one position later.
 */
public class ImageGridAdapter extends BaseAdapter {

	private ArrayList<String> paths = null;
	private Context context = null;
	private boolean cameraFirst = false;
	/**
	 * ImageLoader takes URIs, so local paths get this scheme put in front of them.
	 */
	private final static String FILE_PREFIX = "file://";

	public ImageGridAdapter(Context context, ArrayList<String> paths, boolean cameraFirst) {
		this.context = context;
		this.paths = paths;
		this.cameraFirst = cameraFirst;
	}

	private int offset() {
		return cameraFirst ? 1 : 0;
	}

	@Override
	public int getCount() {
		return (paths == null ? 0 : paths.size()) + offset();
	}

	@Override
	public Object getItem(int position) {
		// The camera tile has no path.
		return position < offset() ? null : paths.get(position - offset());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_gallery_image_item, null);
			imageView = (ImageView) convertView.findViewById(R.id.iv_gallery_image);
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		// A recycled tile may still be loading another image.
		ImageLoader.getInstance().cancelDisplayTask(imageView);
		// Positions below offset() are the camera tile; when cameraFirst is false there are none.
		if (position < offset()) {
			imageView.setImageResource(R.drawable.ic_gallery_camera);
		} else {
			// getItem already applies the offset, so the path used here is the right one for this
			// tile.
			ImageLoader.getInstance().displayImage(FILE_PREFIX + getItem(position), imageView,
					((BaseActivity) context).createDisplayOptions());
		}
		return convertView;
	}
}
