/*
 * Confirm handler that removes the shown photo's SharedState.outputPath entry from the viewer's
 * database, drops the current page from imageList and rebuilds the pager. It then sets the fav and
 * unfav buttons from whether the path is still found. Unless the viewer was opened from My Photos,
 * it finishes the activity once the database count reaches zero.
 */
package com.bellelin.hippopphotoeditor;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.bellelin.hippopphotoeditor.share.SharedState;

class RemoveImageListener implements DialogInterface.OnClickListener {
    FullScreenImageActivity activity;

    RemoveImageListener(FullScreenImageActivity fullScreenImageActivity) {
        activity = fullScreenImageActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.database.removeByPath(SharedState.outputPath);

        if (activity.imageList.size() > 0) {
            activity.imageList.remove(activity.viewPager.getCurrentItem());
            // This is read before the adapter is notified, so it still equals the removed page's
            // index. Removing page 3 then shows page 2.
            int item = activity.viewPager.getCurrentItem();
            if (activity.imageList.size() == 0) {
                activity.onBackPressed();
            }
            activity.pagerAdapter.notifyDataSetChanged();
            activity.viewPager.setAdapter(activity.pagerAdapter);
            activity.viewPager.setCurrentItem(item - 1);
            activity.updatePageIndicator(activity.viewPager.getCurrentItem());
        }


        String favUnfav = activity.database.findPath(SharedState.outputPath);
        // A match means the path is still stored, so fav is shown; otherwise unfav is shown.
        if (SharedState.outputPath.equalsIgnoreCase(favUnfav)) {
            activity.favButton.setVisibility(View.VISIBLE);
            activity.unfavButton.setVisibility(View.GONE);
        } else {
            activity.favButton.setVisibility(View.GONE);
            activity.unfavButton.setVisibility(View.VISIBLE);
        }

        long dbCount = activity.database.getCount();
        // Close the viewer once the database is empty, unless it was opened from My Photos
        if (!SharedState.myPhotosTag.equalsIgnoreCase("MyPhotosFragment")) {
            if (dbCount == 0) {
                activity.finish();
            }
        }
        Log.e("dbhelper", "" + dbCount);
    }
}
