/*
 * Dialog button listener whose only effect is to set the crop activity's permissionDialogShown
 * flag back to false.
 */
package com.bellelin.hippopphotoeditor;

import android.content.DialogInterface;

class CropPermissionDismissListener implements DialogInterface.OnClickListener {
    final CropActivity activity;
    CropPermissionDismissListener(CropActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.permissionDialogShown = false;
    }
}
