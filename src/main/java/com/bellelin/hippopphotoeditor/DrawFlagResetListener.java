/*
 * Dialog button listener whose only effect is to set the drawing activity's permissionDialogShown
 * flag to false.
 */
package com.bellelin.hippopphotoeditor;

import android.content.DialogInterface;

class DrawFlagResetListener implements DialogInterface.OnClickListener {
    final DrawActivity activity;
    DrawFlagResetListener(DrawActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.permissionDialogShown = false;
    }
}
