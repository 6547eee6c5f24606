package com.bellelin.hippopphotoeditor;

import android.content.Intent;
import android.util.Log;

class DrawAdListener extends com.google.android.gms.ads.b_2 {
    final DrawActivity activity;
    DrawAdListener(DrawActivity activity) { this.activity = activity; }

    @Override
    public void a() {
        super.a();
        // Calls interstitialAd.a before nulling the field, then clears the ad and request so
        // loadInterstitialAd begins from empty fields.
        MainApplication.getInstance().interstitialAd.a((com.google.android.gms.ads.b_2) null);
        MainApplication.getInstance().interstitialAd = null;
        MainApplication.getInstance().adRequest = null;
        MainApplication.getInstance().loadInterstitialAd();
        Intent intent2 = new Intent(activity, MorePicsActivity.class);
        activity.startActivity(intent2);
        // The transition must follow startActivity to apply to it.
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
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
