/*
 * Keeps the help screen's page indicator in step with the ViewPager by passing each newly selected
 * page index to indexView. Scroll progress and scroll-state changes are ignored.
 */
package com.torderio.amuseimage;

import android.support.v4.view.ViewPager;

class HelpPageChangeListener implements ViewPager.OnPageChangeListener {
    final HelpActivity activity;

    HelpPageChangeListener(HelpActivity context) {
        activity = context;
    }

    @Override
    public void onPageSelected(int position) {
        activity.indexView.setCurrentPage(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
