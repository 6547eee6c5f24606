/*
 * Dialog button listener that dismisses its dialog, clears the drawing activity's
 * permissionDialogShown flag, and opens the system app-details settings page for this package.
 */
package com.bellelin.hippopphotoeditor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class DrawSettingsListener implements DialogInterface.OnClickListener {
    final DrawActivity activity;
    DrawSettingsListener(DrawActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.permissionDialogShown = false;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // NEW_TASK makes the settings screen start in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
