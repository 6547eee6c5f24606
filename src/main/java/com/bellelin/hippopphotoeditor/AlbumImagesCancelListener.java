/*
 * Dialog button listener that cancels its own dialog and then dismisses the activity's progress
 * dialog.
 */
package com.bellelin.hippopphotoeditor;

import android.content.DialogInterface;

class AlbumImagesCancelListener implements DialogInterface.OnClickListener {
    final AlbumImagesActivity activity;
    AlbumImagesCancelListener(AlbumImagesActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The null and isShowing checks cover a progress dialog that was never created or is
        // already gone.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
    }
}
