/*
 * Click listener that logs each click and then calls initViews on the album activity.
 */
package com.bellelin.hippopphotoeditor;

import android.util.Log;
import android.view.View;

class AlbumImagesButtonListener implements View.OnClickListener {
    final AlbumImagesActivity activity;
    AlbumImagesButtonListener(AlbumImagesActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        Log.e("AlbumImagesActivity", "onClick: ");
        activity.initViews();
    }
}
