package com.torderio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.torderio.amuseimage.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 已经选择的图片的gallery适配器
 * 
 */
public class SelectedGalleryAdapter extends BaseAdapter {

	private ArrayList<String> paths = null;
	/**
	 * Held weakly so the adapter does not keep its Context alive. getView needs the Context to
	 * still be reachable whenever it inflates a new cell.
	 */
	private WeakReference<Context> contextRef = null;
	private ImageSize imageSize = null;
	private final static String FILE_PREFIX = "file://";

	public SelectedGalleryAdapter(Context context, ArrayList<String> paths) {
		contextRef = new WeakReference<Context>(context);
		this.paths = paths;
		imageSize = new ImageSize(context.getResources().getDimensionPixelSize(
				R.dimen.px115), context.getResources().getDimensionPixelSize(
				R.dimen.px115));
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView index the list directly.
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SelectedViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(contextRef.get()).inflate(
					R.layout.layout_gallery_selected_item, null);
			holder = new SelectedViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_gallery_selected_item);
			convertView.setTag(holder);
		} else {
			holder = (SelectedViewHolder) convertView.getTag();
		}
		String uri = FILE_PREFIX + paths.get(position);
		// Records on the view which image this cell last requested. displayImage binds the load to
		// this ImageView, so a recycled cell ends up with its latest request.
		holder.imageView.setTag(uri);
		 ImageLoader.getInstance().displayImage(uri, holder.imageView,
				new SelectedImageListener(this));
		return convertView;
	}

	 private DisplayImageOptions buildOptions() {
	 return new DisplayImageOptions.Builder()
	 .cacheInMemory(true)
	 .cacheOnDisk(true)
	 .considerExifParams(true)
	 .imageScaleType(ImageScaleType.EXACTLY)
	 .bitmapConfig(Bitmap.Config.RGB_565)
	 .build();
	 }

	class SelectedViewHolder {
		public ImageView imageView;
	}
}
