/*
 * Confirm handler for deleting a photo in the full-screen viewer. It deletes the file at the given
 * pager position, drops its path from the activity's database, removes the entry from imageList
 * and rebuilds the pager around the previous page. It reads and changes the activity's imageList,
 * database, viewPager and pagerAdapter directly, and leaves the viewer by back navigation once the
 * list is empty.
 */
package com.bellelin.hippopphotoeditor;

import android.content.DialogInterface;
import android.util.Log;

import java.io.File;

class DeleteImageListener implements DialogInterface.OnClickListener {
    FullScreenImageActivity activity;
    int position;

    DeleteImageListener(FullScreenImageActivity fullScreenImageActivity, int position) {
        activity = fullScreenImageActivity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Log.e("TAG", "al_my_photos.size():" + activity.imageList.size());

        // With an empty list nothing is deleted, but the dialog is still cancelled below.
        if (activity.imageList.size() > 0) {
            boolean isDeleted = activity.imageList.get(position).delete();
            Log.e("TAG", "isDeleted:" + isDeleted);

            // The database and list change only when the file deletion succeeded, so a failed
            // delete leaves the photo in place.
            if (isDeleted) {
                activity.database.removeByPath(String.valueOf(activity.imageList.get(position)));
                if (activity.imageList.get(activity.viewPager.getCurrentItem()).exists()) {
                    activity.imageList.get(activity.viewPager.getCurrentItem()).delete();
                }


                String img = String.valueOf(activity.imageList.get(activity.viewPager.getCurrentItem()));
                File file = new File(img);
                if (file.exists()) {
                    Log.e("TAG", "img:" + file);
                    file.delete();
                }

                activity.imageList.remove(position);
                if (activity.imageList.size() == 0) {
                    activity.onBackPressed();
                }
                activity.pagerAdapter.notifyDataSetChanged();
                // Setting the adapter again after notifying makes the pager rebuild its pages from
                // the shortened list.
                activity.viewPager.setAdapter(activity.pagerAdapter);
                activity.viewPager.setCurrentItem(position - 1);
                activity.updatePageIndicator(activity.viewPager.getCurrentItem());
            }
        }
        dialog.cancel();
    }
}
