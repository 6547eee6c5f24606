/*
 * Dialog button listener that shows a blocking progress dialog, starts a purchase of the
 * activity's productKey through its billingProcessor, and then dismisses the progress dialog.
 */
package com.bellelin.hippopphotoeditor;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class AlbumImagesConfirmListener implements DialogInterface.OnClickListener {
    final AlbumImagesActivity activity;
    AlbumImagesConfirmListener(AlbumImagesActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progressDialog = ProgressDialog.show(activity, "Please wait", "", true);
        activity.billingProcessor.purchase(activity, activity.productKey, "");
        // The dialog is dismissed as soon as purchase returns, and this listener does not check
        // the purchase result.
        activity.progressDialog.dismiss();
    }
}
