/*
 * Negative-button handler for the delete-all confirmation dialog; it only cancels the dialog,
 * leaving photos untouched.
 */
package com.bellelin.hippopphotoeditor.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final MyPhotosFragment fragment;

    CancelDialogListener(MyPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
