package com.bellelin.hippopphotoeditor;

import android.content.Intent;
import android.util.Log;

class SplashScreenAdListener extends com.google.android.gms.ads.b_2 {
    final Splash_screen splashScreen;

    SplashScreenAdListener(Splash_screen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void a() {
        super.a();
        // Calls interstitialAd.a before nulling, then loads fresh. The splash screen is not
        // finished here; SplashHomeActivity is only started on top of it.
        MainApplication.getInstance().interstitialAd.a((com.google.android.gms.ads.b_2) null);
        MainApplication.getInstance().interstitialAd = null;
        MainApplication.getInstance().adRequest = null;
        MainApplication.getInstance().loadInterstitialAd();

        splashScreen.startActivity(new Intent(splashScreen, SplashHomeActivity.class));
    }

    @Override
    public void d() {
        super.d();
        Log.e(splashScreen.TAG, "onAdLoaded: ");
    }

    @Override
    public void a(int errorCode) {
        super.a(errorCode);
        Log.e(splashScreen.TAG, "onAdFailedToLoad: ");
    }
}
