/*
 * Dialog button handler that cancels its own dialog, then dismisses the activity's pd progress
 * dialog only when pd is non-null and still showing.
 */
package com.bellelin.hippopphotoeditor;

import android.content.DialogInterface;

class CancelProgressListener implements DialogInterface.OnClickListener {
    final MorePicsActivity activity;

    CancelProgressListener(MorePicsActivity morePicsActivity) {
        activity = morePicsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
        if (activity.pd != null && activity.pd.isShowing()) {
            activity.pd.dismiss();
        }
    }
}
