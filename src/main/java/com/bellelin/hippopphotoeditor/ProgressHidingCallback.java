/*
 * Picasso image-load callback that hides the supplied progress bar once loading succeeds; on error
 * it does nothing, so the bar stays visible.
 */
package com.bellelin.hippopphotoeditor;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

class ProgressHidingCallback implements Callback {
    final MorePicsActivity.FetchMoreAppsTask task;
    final ProgressBar progressBar;

    ProgressHidingCallback(MorePicsActivity.FetchMoreAppsTask task, ProgressBar progressBar) {
        this.task = task;
        this.progressBar = progressBar;
    }

    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    public void onError() {
    }
}
