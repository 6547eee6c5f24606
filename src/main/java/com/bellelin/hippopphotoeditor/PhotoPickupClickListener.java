/*
 * View click handler that only asks the owning PhotoPickupActivity to show its remove-ads dialog.
 */
package com.bellelin.hippopphotoeditor;

import android.view.View;

class PhotoPickupClickListener implements View.OnClickListener {
    final PhotoPickupActivity activity;

    PhotoPickupClickListener(PhotoPickupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.showRemoveAdsDialog();
    }
}
