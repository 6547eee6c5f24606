// Stand-in for the Facebook SDK's ShareDialog (Facebook's sign-in and share service, which starts only with
// the maker's Facebook app id; not rebuilt here): it keeps the registered callback and shares nothing.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

public final class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /**
     * callbackManager is ignored here; the SDK registers the dialog's results with it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }
}
