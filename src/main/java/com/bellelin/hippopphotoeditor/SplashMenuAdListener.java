package com.bellelin.hippopphotoeditor;

import android.util.Log;

class SplashMenuAdListener extends com.google.android.gms.ads.b_2 {
    final Splash_MenuActivity activity;
    SplashMenuAdListener(Splash_MenuActivity activity) { this.activity = activity; }

    @Override
    public void a() {
        super.a();
        // interstitialAd.a must be called before the field is nulled, or it would throw. The ad
        // and request are then cleared so loadInterstitialAd starts fresh.
        MainApplication.getInstance().interstitialAd.a((com.google.android.gms.ads.b_2) null);
        MainApplication.getInstance().interstitialAd = null;
        MainApplication.getInstance().adRequest = null;
        MainApplication.getInstance().loadInterstitialAd();
        activity.finish();
    }

    @Override
    public void d() {
        super.d();
        Log.e("TAG", "without add== 0");
    }

    @Override
    public void a(int i) {
        super.a(i);
        Log.e("TAG", "fail add==");
    }
}
