/*
 * Dialog button listener whose only effect is to set the menu activity's permissionDialogShown
 * flag to false.
 */
package com.bellelin.hippopphotoeditor;

import android.content.DialogInterface;

class SplashMenuDismissListener implements DialogInterface.OnClickListener {
    final Splash_MenuActivity activity;
    SplashMenuDismissListener(Splash_MenuActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.permissionDialogShown = false;
    }
}
