/*
 * Click listener that cancels its dialog, sets the camera text as the activity's
 * permissionMessage, and then calls pickImage.
 */
package com.bellelin.hippopphotoeditor;

import android.app.Dialog;
import android.view.View;

class DrawCameraPermissionListener implements View.OnClickListener {
    final DrawActivity activity;
    final Dialog dialog;
    DrawCameraPermissionListener(DrawActivity activity, Dialog dialog) { this.activity = activity; this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // The message is set before pickImage, so it is already in place when that call runs.
        activity.permissionMessage = "please allow permission for camera";
        activity.pickImage();
    }
}
