/*
 * Dialog button handler for PhotoPickupActivity that cancels the clicked dialog and also dismisses
 * the activity's progress dialog when it exists and is showing.
 */
package com.bellelin.hippopphotoeditor;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final PhotoPickupActivity activity;

    DialogCancelListener(PhotoPickupActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        if(activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }
}
