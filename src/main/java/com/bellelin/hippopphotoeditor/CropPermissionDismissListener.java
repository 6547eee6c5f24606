package com.bellelin.hippopphotoeditor;

import android.content.DialogInterface;

class CropPermissionDismissListener implements DialogInterface.OnClickListener {
    final CropActivity activity;
    CropPermissionDismissListener(CropActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Resets isCropped so the activity treats the crop as not done.
        activity.isCropped = false;
    }
}
