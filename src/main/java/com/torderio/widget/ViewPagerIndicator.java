/*
 * Contract for a page indicator that receives ViewPager page-change callbacks and can be bound to
 * a pager, refreshed, and moved to a given item.
 */
package com.torderio.widget;

import android.support.v4.view.ViewPager;

public interface ViewPagerIndicator extends ViewPager.OnPageChangeListener {
	void notifyDataChanged();

	void bindPager(ViewPager wrapped, int position);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void setViewPager(ViewPager view);
}
