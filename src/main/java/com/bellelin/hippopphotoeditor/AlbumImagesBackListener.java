/*
 * Click listener that passes a view click to the activity's onBackPressed, so the button acts like
 * the system back key.
 */
package com.bellelin.hippopphotoeditor;

import android.view.View;

class AlbumImagesBackListener implements View.OnClickListener {
    final AlbumImagesActivity activity;
    AlbumImagesBackListener(AlbumImagesActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
