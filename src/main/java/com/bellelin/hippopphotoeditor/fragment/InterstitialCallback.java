/*
 * Resets the app-wide interstitial once it is dismissed and starts loading the next one before
 * opening the photo at the stored position.
 */
package com.bellelin.hippopphotoeditor.fragment;

import android.util.Log;

import com.bellelin.hippopphotoeditor.MainApplication;
import com.google.android.gms.ads.AdListener;

/**
 * Holds the tapped position so the photo opens from onAdClosed() instead of straight from the click.
 */
class InterstitialCallback extends AdListener {
    final PhotoClickListener owner;
    final int position;

    InterstitialCallback(PhotoClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // This listener is detached and the shared ad and request are nulled before
        // loadInterstitialAd runs, so the ad just shown is not reused.
        MainApplication.getInstance().interstitialAd.setAdListener(null);
        MainApplication.getInstance().interstitialAd = null;
        MainApplication.getInstance().adRequest = null;
        MainApplication.getInstance().loadInterstitialAd();
        MyPhotosFragment fragment = owner.fragment;
        // selectedPosition must be set before openFullScreen, which copies it into
        // SharedState.filterIndex.
        fragment.selectedPosition = position;
        fragment.openFullScreen();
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
