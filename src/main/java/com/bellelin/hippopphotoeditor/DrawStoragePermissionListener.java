/*
 * Click listener that cancels its dialog, sets the storage text as the activity's
 * permissionMessage, and then calls openPhotoPicker.
 */
package com.bellelin.hippopphotoeditor;

import android.app.Dialog;
import android.view.View;

class DrawStoragePermissionListener implements View.OnClickListener {
    final DrawActivity activity;
    final Dialog dialog;
    DrawStoragePermissionListener(DrawActivity activity, Dialog dialog) { this.activity = activity; this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // The message is set before openPhotoPicker, so it is already in place when that call
        // runs.
        activity.permissionMessage = "please allow permission for storage";
        activity.openPhotoPicker();
    }
}
