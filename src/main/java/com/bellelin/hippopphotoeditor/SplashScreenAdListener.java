package com.bellelin.hippopphotoeditor;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

class SplashScreenAdListener extends AdListener {
    final Splash_screen splashScreen;

    SplashScreenAdListener(Splash_screen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Detaches the listener before nulling, then loads fresh. The splash screen is not
        // finished here; SplashHomeActivity is only started on top of it.
        MainApplication.getInstance().interstitialAd.setAdListener(null);
        MainApplication.getInstance().interstitialAd = null;
        MainApplication.getInstance().adRequest = null;
        MainApplication.getInstance().loadInterstitialAd();

        splashScreen.startActivity(new Intent(splashScreen, SplashHomeActivity.class));
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.e(splashScreen.TAG, "onAdLoaded: ");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.e(splashScreen.TAG, "onAdFailedToLoad: ");
    }
}
