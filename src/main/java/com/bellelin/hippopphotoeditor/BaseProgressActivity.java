/*
 * Base activity holding one progress dialog in a public field: showProgress creates and shows it,
 * and hideProgress dismisses it and releases the field.
 */
package com.bellelin.hippopphotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

public class BaseProgressActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;

    public void showProgress(Activity activity, String message) {
        try {
            // A dialog is built only when the field is null, so a second call while one is held
            // does nothing and keeps the old message.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);

                // If the activity is finishing, show is skipped but the dialog stays in the field,
                // and hideProgress, which clears only a showing dialog, leaves it there.
                if (!activity.isFinishing())
                    progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


}
