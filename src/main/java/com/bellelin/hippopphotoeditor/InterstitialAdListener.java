/*
 * Listens on the shared interstitial ad used while saving an image. On close it resets the ad in
 * MainApplication and then shows the saved image through the SaveImageTask's activity.
 */
package com.bellelin.hippopphotoeditor;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {

    final DrawActivity.SaveImageTask owner;

    InterstitialAdListener(DrawActivity.SaveImageTask owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Drop the used ad and request a fresh one before moving on
        MainApplication.getInstance().interstitialAd.setAdListener(null);
        MainApplication.getInstance().interstitialAd = null;
        MainApplication.getInstance().adRequest = null;
        MainApplication.getInstance().loadInterstitialAd();

        // The saved image appears only after the ad is closed, while load and failure events are
        // only logged.
        owner.activity.showSavedImage();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.e("TAG", "without add== 0");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.e("TAG", "fail add==");
    }
}
