package com.bellelin.hippopphotoeditor;

import com.bellelin.hippopphotoeditor.fragment.FavouriteFragment;

class MyPhotosReloadRunnable implements Runnable {
    final MyPhotosActivity activity;

    MyPhotosReloadRunnable(MyPhotosActivity activity) {
        this.activity = activity;
    }

    /**
     * Always dismisses the progress dialog. If the activity was paused meanwhile, this only clears
     * the flag and does not show the favourites fragment.
     */
    public void run() {
        activity.progressDialog.dismiss();
        if(activity.wasPaused){
            activity.wasPaused = false;
        }else {
            activity.currentFragment = FavouriteFragment.newInstance();
            activity.showFragment(activity.currentFragment);
        }
    }
}
