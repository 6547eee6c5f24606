/*
 * Builds two pages of promoted apps from AdHelper.appList and AdHelper.moreAppList and shows them
 * in a ViewPager linked to a two-tab TabLayout. Each app row starts a Glide load numbered by a
 * running imageCount, and ImageLoadListener records arrivals in loadedImages. A Runnable on the
 * main Handler polls every 250 ms. It hides the progress once positions holds as many entries as
 * loads were started, or after 10 seconds. Tapping a row opens the store page for the package name
 * kept in the row's tag.
 */
package com.bellelin.hippopphotoeditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellelin.hippopphotoeditor.ads.AdHelper;
import com.bellelin.hippopphotoeditor.model.AdModel;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Two tabs of promoted apps (AdHelper.appList and moreAppList), each app with its image and name.
 * Tapping an app opens its store page.
 */
public class HomePageActivity extends BaseProgressActivity implements View.OnClickListener {
    ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Both pages are built once in onCreate and reused; the pager adapter only adds and removes
     * these same views.
     */
    private final ArrayList<View> pages = new ArrayList<>();
    private final LoadedImages loadedImages = new LoadedImages();
    private final Handler handler = new Handler();
    /**
     * Counts image loads started across both pages; buildPage gives each load its number and then
     * increments this.
     */
    private int imageCount = 0;
    /**
     * Total polling time so far, in 250 ms steps.
     */
    private int waitedMillis = 0;

    /**
     * Filled by ImageLoadListener as each app image arrives: the bitmap and the image's number.
     */
    static class LoadedImages {
        final ArrayList<Bitmap> bitmaps = new ArrayList<>();
        final ArrayList<Integer> positions = new ArrayList<>();
    }

    // Hides the progress once every image has arrived, or after 10 s if some never do.
    private final Runnable progressCheck = new Runnable() {
        @Override
        public void run() {
            waitedMillis += 250;
            // With 12 images and 11 loaded, polling continues until the 40th run, when
            // waitedMillis reaches 10000 and the progress is hidden anyway. With no apps,
            // imageCount is 0, so the first run hides it.
            if (loadedImages.positions.size() >= imageCount || waitedMillis >= 10000) {
                hideProgress();
            } else {
                handler.postDelayed(this, 250);
            }
        }
    };

    class HomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, since instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            // A view can have only one parent, so destroyItem removes the page before it can be
            // added again.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Apps"));
        tabLayout.addTab(tabLayout.newTab().setText("More Apps"));
        // The page change listener below moves the tab indicator when the user swipes; tab taps go
        // to TabSelectedListener.
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Shown before any image load starts. Only progressCheck and onDestroy hide it.
        showProgress(this, "Loading...");
        pages.add(buildPage(AdHelper.appList));
        pages.add(buildPage(AdHelper.moreAppList));
        viewPager.setAdapter(new HomePagerAdapter());
        // The first check runs 250 ms later and then reschedules itself until done.
        handler.postDelayed(progressCheck, 250);
    }

    // One scrolling column of rows; each row's tag is its app's package name.
    private View buildPage(ArrayList<AdModel> apps) {
        View page = getLayoutInflater().inflate(R.layout.home_page_list, viewPager, false);
        LinearLayout container = page.findViewById(R.id.ll_home_apps);
        for (AdModel app : apps) {
            View row = getLayoutInflater().inflate(R.layout.home_app_item, container, false);
            ImageView appImage = row.findViewById(R.id.iv_home_app);
            TextView appName = row.findViewById(R.id.tv_home_app);
            appName.setText(app.name);
            // imageCount++ passes the current number and then counts the load, so numbers run from
            // 0 to n-1 across both pages in order.
            Glide.with(this).load(app.thumb_image).asBitmap().listener(new ImageLoadListener(loadedImages, imageCount++)).into(appImage);
            // onClick reads this tag back as the package name for the store link.
            row.setTag(app.package_name);
            row.setOnClickListener(this);
            container.addView(row);
        }
        return page;
    }

    @Override
    public void onClick(View v) {
        String packageName = (String) v.getTag();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public void onBackPressed() {
        // The menu finished itself when it opened this screen, so back opens it again.
        startActivity(new Intent(this, Splash_MenuActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling so it cannot call hideProgress after the activity is gone, then hides
        // the progress directly in case loading was still under way.
        handler.removeCallbacks(progressCheck);
        hideProgress();
    }
}
