/*
 * Click listener that dismisses the dialog it was built with and does nothing else.
 */
package com.bellelin.hippopphotoeditor;

import android.app.Dialog;
import android.view.View;

class DrawDismissListener implements View.OnClickListener {
    final DrawActivity activity;
    final Dialog dialog;
    DrawDismissListener(DrawActivity activity, Dialog dialog) { this.activity = activity; this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
