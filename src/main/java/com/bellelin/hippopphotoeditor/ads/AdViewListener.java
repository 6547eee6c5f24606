/*
 * Listens for banner ad events and ties the banner's visibility to the load result: the banner
 * appears when an ad loads and is removed when loading fails, while the other callbacks only pass
 * through to AdListener.
 */
package com.bellelin.hippopphotoeditor.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class AdViewListener extends AdListener {
    final AdView adView;

    AdViewListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    // Show the banner once an ad has been received
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        // GONE rather than INVISIBLE, so a failed banner takes up no layout space.
        this.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
    }
}
