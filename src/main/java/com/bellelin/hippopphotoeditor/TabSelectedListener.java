package com.bellelin.hippopphotoeditor;

import com.google.android.material.tabs.TabLayout;

/**
 * Only onTabSelected moves the home pager, to page tab.getPosition(); the others do nothing.
 */
class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    HomePageActivity activity;

    TabSelectedListener(HomePageActivity homePageActivity) {
        activity = homePageActivity;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
