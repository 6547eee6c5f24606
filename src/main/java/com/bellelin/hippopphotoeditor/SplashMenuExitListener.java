/*
 * Exit button listener that dismisses its dialog, finishes the home screen if it is still alive,
 * sends the user to the device home screen, and ends the process.
 */
package com.bellelin.hippopphotoeditor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class SplashMenuExitListener implements View.OnClickListener {
    final Splash_MenuActivity activity;
    final Dialog dialog;
    SplashMenuExitListener(Splash_MenuActivity activity, Dialog dialog) { this.activity = activity; this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The home screen is held in a static field that may be null, so it is checked before
        // finish.
        if (SplashHomeActivity.instance != null) {
            SplashHomeActivity.instance.finish();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // System.exit(0) ends the process right after the home intent has been sent.
        System.exit(0);
        activity.finish();
    }
}
