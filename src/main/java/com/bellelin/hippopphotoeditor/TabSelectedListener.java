package com.bellelin.hippopphotoeditor;

import com.google.android.material.tabs.TabLayout;

/**
 * Only b moves the home pager, to page tab.c(); a and c do nothing.
 */
class TabSelectedListener implements TabLayout.c_2 {
    HomePageActivity activity;

    TabSelectedListener(HomePageActivity homePageActivity) {
        activity = homePageActivity;
    }

    @Override
    public void a(TabLayout.f_2 tab) {

    }

    @Override
    public void b(TabLayout.f_2 tab) {
        activity.viewPager.setCurrentItem(tab.c());
    }

    @Override
    public void c(TabLayout.f_2 tab) {

    }
}
