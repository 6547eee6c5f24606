/*
 * Forwards ViewPager scroll callbacks to a FullScreenImageActivity, refreshing its page indicator
 * and favorite state on every scroll step; page selection and scroll-state changes are ignored.
 */
package com.bellelin.hippopphotoeditor;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

class FullScreenPageListener implements ViewPager.OnPageChangeListener {
    final FullScreenImageActivity activity;

    FullScreenPageListener(final FullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

        Log.e("TAG", "onPageScrolled");
        // Called on every scroll frame, so position is the leftmost visible page while dragging,
        // not only the settled one.
        activity.updatePageIndicator(position);
        activity.updateFavoriteState();
    }

    @Override
    public void onPageSelected(final int position) {
    }

    @Override
    public void onPageScrollStateChanged(final int position) {
    }
}
