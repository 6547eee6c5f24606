/*
 * Dialog button handler that puts an indeterminate "Please wait" progress dialog into the
 * activity's pd field, asks billPr to purchase skuRemoveAds, then dismisses pd.
 */
package com.bellelin.hippopphotoeditor;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class ProcessClickListener implements DialogInterface.OnClickListener {
    final MorePicsActivity activity;

    ProcessClickListener(MorePicsActivity morePicsActivity) {
        activity = morePicsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pd = ProgressDialog.show(activity, "Please wait", "", true);
        activity.billPr.purchase(activity, activity.skuRemoveAds, "");
        activity.pd.dismiss();
    }
}
