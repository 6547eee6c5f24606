/*
 * Interstitial ad callbacks for the drawing screen: closing the ad resets the application's shared
 * interstitial and request, starts loading the next ad, and opens MorePicsActivity, while load and
 * failure events are only logged.
 */
package com.bellelin.hippopphotoeditor;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

class DrawAdListener extends AdListener {
    final DrawActivity activity;
    DrawAdListener(DrawActivity activity) { this.activity = activity; }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Detaches the listener before nulling the field, then clears the ad and request so
        // loadInterstitialAd begins from empty fields.
        MainApplication.getInstance().interstitialAd.setAdListener(null);
        MainApplication.getInstance().interstitialAd = null;
        MainApplication.getInstance().adRequest = null;
        MainApplication.getInstance().loadInterstitialAd();
        // Navigation runs after the reload has started, so the next ad loads while
        // MorePicsActivity opens with a right-in, left-out slide.
        activity.startActivity(new Intent(activity, MorePicsActivity.class));
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.e("TAG", "without add== 0");
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        Log.e("TAG", "fail add==");
    }
}
