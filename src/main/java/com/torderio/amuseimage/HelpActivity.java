/*
 * First-run tutorial. If "no_first" is false in the package-named preferences, it pages through
 * three step images with a page indicator and a start button on the last page. Otherwise it opens
 * StartActivity at once and closes itself. Page changes and the start button are handled by
 * listener classes built with this activity or its adapter.
 */
package com.torderio.amuseimage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.torderio.widget.PicIndexView;

/**
 * 帮助画面
 * 
 */
public class HelpActivity extends BaseActivity {

	private ViewPager viewPager = null;
	
	PicIndexView indexView = null;
	
	private int[] imageResIds = null;
	private SharedPreferences preferences = null;
	SharedPreferences.Editor preferencesEditor = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		preferences = this.getSharedPreferences(getPackageName(), MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		
		// Defaults to false, so a fresh install shows the tutorial pages.
		boolean noFirst = preferences.getBoolean("no_first", false);
		if (!noFirst) {
		    setContentView(R.layout.activity_help);
		    imageResIds = new int[]{R.drawable.step_1,R.drawable.step_2,R.drawable.step_3};
	        initViews();
		} else {
		    // No layout is set on this path, since the activity finishes right away.
		    openStartActivity();
		}
		
	}
	
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_helper);
		indexView = (PicIndexView) findViewById(R.id.piv_help);
		ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(imageResIds);
		viewPager.setAdapter(imagePagerAdapter);
		indexView.setTotalPage(imageResIds.length);
		viewPager.setOnPageChangeListener(new HelpPageChangeListener(this));
	}

	final void openStartActivity() {
		Intent intent = new Intent(this.getActivity(),StartActivity.class);
		this.getActivity().startActivity(intent);
		// Finishing here means back from StartActivity does not return to the tutorial.
		finish();
	}
	/**
	 * Each page is inflated fresh in instantiateItem and removed in destroyItem. The returned view
	 * itself is the page key, which is why isViewFromObject compares identity.
	 */
	class ImagePagerAdapter extends PagerAdapter{
		/**
		 * Gives holders of the adapter, such as the start-button listener built with it, a
		 * reference to the outer activity.
		 */
		final HelpActivity activity = HelpActivity.this;
		
		private int[] imageResIds = null;

		public ImagePagerAdapter(int[] imageResIds) {
			this.imageResIds = imageResIds;
		}
		@Override
		public int getCount() {
			return imageResIds == null ? 0 : imageResIds.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View convertView = HelpActivity.this.getLayoutInflater().inflate(R.layout.vp_help_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.iv_help_img);
			viewHolder.startButton = (Button)convertView.findViewById(R.id.btn_start_now);
			viewHolder.startButton.setOnClickListener(new HelpFinishClickListener(this));
			convertView.setTag(viewHolder);
			// The container's tag is overwritten by each new page, so it holds whichever page was
			// instantiated last.
			container.setTag(convertView);
			viewHolder.imageView.setImageResource(imageResIds[position]);
			container.addView(convertView);
			// Only the last index shows the button, which is 2 for three images. INVISIBLE keeps
			// its layout space on the other pages.
			if (position == (imageResIds.length-1)) {
				viewHolder.startButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.startButton.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	/**
	 * Stored as the page view's tag in instantiateItem.
	 */
	class ViewHolder{
		ImageView imageView = null;
		Button startButton = null;
	}
}
