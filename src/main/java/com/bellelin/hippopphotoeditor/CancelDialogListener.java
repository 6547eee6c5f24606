/*
 * Button handler that closes the dialog it belongs to by cancelling it, whichever button was
 * pressed; it keeps the viewer activity it was built with.
 */
package com.bellelin.hippopphotoeditor;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    FullScreenImageActivity activity;

    CancelDialogListener(FullScreenImageActivity fullScreenImageActivity) {
        activity = fullScreenImageActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
