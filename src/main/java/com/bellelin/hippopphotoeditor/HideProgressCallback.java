/*
 * Picasso load callback that sets the given progress bar to GONE once the image loads; onError
 * does nothing, so after a failed load the bar stays visible.
 */
package com.bellelin.hippopphotoeditor;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

class HideProgressCallback implements Callback {
    final MorePicsActivity activity;
    final ProgressBar progressBar;

    HideProgressCallback(MorePicsActivity morePicsActivity, ProgressBar progressBarLoading) {
        activity = morePicsActivity;
        progressBar = progressBarLoading;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }
}
