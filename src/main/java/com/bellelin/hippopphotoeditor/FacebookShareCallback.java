/*
 * Reports the outcome of a Facebook share from FullScreenImageActivity: success and error are
 * logged and shown as a toast over that activity, while a cancel is only logged.
 */
package com.bellelin.hippopphotoeditor;

import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * Result of a share through the Facebook ShareDialog of the full-screen viewer.
 */
class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
    /**
     * Used only as the Context for the toasts.
     */
    final FullScreenImageActivity activity;

    FacebookShareCallback(FullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        Log.e("TAG", "facebook share done: " + result.getPostId());
        Toast.makeText(activity, "Shared on Facebook", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Log.e("TAG", "facebook share cancelled");
    }

    @Override
    public void onError(FacebookException error) {
        Log.e("TAG", "facebook share failed", error);
        Toast.makeText(activity, "Facebook share failed", Toast.LENGTH_SHORT).show();
    }
}
