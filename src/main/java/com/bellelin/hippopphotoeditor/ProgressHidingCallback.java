package com.bellelin.hippopphotoeditor;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

/**
 * Hides the row's progress bar once Picasso loads the image. On error it stays visible.
 */
class ProgressHidingCallback implements Callback {
    final MorePicsActivity.FetchMoreAppsTask adapter;
    final ProgressBar progressBar;

    ProgressHidingCallback(MorePicsActivity.FetchMoreAppsTask adapter0, ProgressBar progressBar0) {
        adapter = adapter0;
        progressBar = progressBar0;
    }

    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    public void onError() {
    }
}
