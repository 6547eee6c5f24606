/*
 * Click listener that dismisses its dialog and opens the next promoted link through
 * UrlLauncher.openNextUrl.
 */
package com.bellelin.hippopphotoeditor;

import android.app.Dialog;
import android.view.View;

class SplashHomeDialogListener implements View.OnClickListener {
    final SplashHomeActivity activity;
    final Dialog dialog;
    SplashHomeDialogListener(SplashHomeActivity activity, Dialog dialog) { this.activity = activity; this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            // Any failure here, such as an empty link list or no app to open the link, is printed
            // and swallowed.
            UrlLauncher.openNextUrl(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
