/*
 * Handles a button in a dialog shown from DrawActivity: it closes the dialog, then opens this
 * app's own store listing.
 */
package com.bellelin.hippopphotoeditor;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateAppListener implements View.OnClickListener {
    final DrawActivity activity;
    final Dialog dialog;
    /**
     * Both are kept so the click can dismiss the dialog and start the store intent from the
     * activity.
     */
    RateAppListener(DrawActivity activity, Dialog dialog) { this.activity = activity; this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        // Dismissed before leaving, so the dialog is not still over the activity when the user
        // comes back.
        dialog.dismiss();
        // The store app's page when a store is installed, else the same page in a browser.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
