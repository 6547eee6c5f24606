package com.bellelin.hippopphotoeditor;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class SplashMenuAdListener extends AdListener {
    final Splash_MenuActivity activity;
    SplashMenuAdListener(Splash_MenuActivity activity) { this.activity = activity; }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // The listener must be detached before the field is nulled, or it would throw. The ad
        // and request are then cleared so loadInterstitialAd starts fresh.
        MainApplication.getInstance().interstitialAd.setAdListener(null);
        MainApplication.getInstance().interstitialAd = null;
        MainApplication.getInstance().adRequest = null;
        MainApplication.getInstance().loadInterstitialAd();
        activity.finish();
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
