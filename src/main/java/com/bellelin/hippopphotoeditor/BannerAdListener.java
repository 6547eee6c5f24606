/*
 * Ties a banner ad's load result to the DrawMoreSubActivity's moreAppImage: a loaded banner shows
 * the image, and a failed one hides it.
 */
package com.bellelin.hippopphotoeditor;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {

    final DrawMoreSubActivity activity;

    BannerAdListener(DrawMoreSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.e("fail", "fail");
        activity.moreAppImage.setVisibility(View.GONE);
        // When the banner fails, the activity's own interstitial path is tried instead.
        activity.showInterstitialAd();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.e("load", "load");
        activity.moreAppImage.setVisibility(View.VISIBLE);
    }
}
