/*
 * Gives each file in the shared list a full-page ImageView. The bitmap is decoded when the page is
 * created, through ImageAdapter.decodeSampled, and the view is removed again in destroyItem.
 * Because getItemPosition returns POSITION_NONE, the ViewPager drops and recreates every page on
 * notifyDataSetChanged.
 */
package com.bellelin.hippopphotoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * One full-screen image a page. The list is shared with the caller, which removes entries and
 * then calls notifyDataSetChanged.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<File> files;

    public ImagePagerAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The longer screen side is halved and passed as maxSize, so no image side stays above
        // about the screen's longer side. On a 1080x2340 screen, maxSize is 1170 and the limit is
        // 2340.
        int screenSize = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        imageView.setImageBitmap(ImageAdapter.decodeSampled(files.get(position).getPath(), screenSize / 2));
        // MATCH_PARENT in both directions lets FIT_CENTER scale the image within the whole page.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Rebuild every page after a change, since the pages hold no position of their own
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
