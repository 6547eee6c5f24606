/*
 * Dialog button listener that shows a progress dialog, starts a purchase of productKey, dismisses
 * the dialog, and then hides the remove-ads button and the ad banner.
 */
package com.bellelin.hippopphotoeditor;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

class PhotoPickupConfirmListener implements DialogInterface.OnClickListener {
    final PhotoPickupActivity activity;
    PhotoPickupConfirmListener(PhotoPickupActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progressDialog = ProgressDialog.show(activity, "Please wait", "", true);
        activity.billingProcessor.purchase(activity, activity.productKey, "");
        activity.progressDialog.dismiss();
        // Both views are hidden as soon as purchase returns, without checking its result.
        PhotoPickupActivity.removeAdsButton.setVisibility(View.GONE);
        activity.findViewById(R.id.adView).setVisibility(View.GONE);
    }
}
