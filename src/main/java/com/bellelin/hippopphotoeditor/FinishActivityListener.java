/*
 * Dialog button handler that dismisses its own dialog and then finishes the MorePicsActivity it
 * was built with, so the choice closes that whole screen.
 */
package com.bellelin.hippopphotoeditor;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final MorePicsActivity activity;

    FinishActivityListener(MorePicsActivity morePicsActivity) {
        activity = morePicsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
