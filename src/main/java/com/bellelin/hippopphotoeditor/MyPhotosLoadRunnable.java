/*
 * Runnable run for MyPhotosActivity when loading ends: it always dismisses the progress dialog,
 * then either just clears wasPaused or, if not paused, shows a new MyPhotosFragment.
 */
package com.bellelin.hippopphotoeditor;

import com.bellelin.hippopphotoeditor.fragment.MyPhotosFragment;

class MyPhotosLoadRunnable implements Runnable {
    final MyPhotosActivity activity;

    MyPhotosLoadRunnable(MyPhotosActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.progressDialog.dismiss();
        if(activity.wasPaused){
            activity.wasPaused = false;
        }else {
            activity.currentFragment = MyPhotosFragment.newInstance();
            activity.showFragment(activity.currentFragment);
        }
    }
}
