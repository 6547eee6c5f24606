// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt here): a load succeeds at once,
// and a shown ad reports opened, then closed, posted to the main looper so that a listener set right
// after show() still hears it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        // Loads at once regardless of request; the real SDK fetches and may fail.
        loaded = true;
        handler.post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        // Shows nothing; the real ad closes only when dismissed.
        handler.post(() -> {
            if (listener != null) listener.onAdOpened();
            if (listener != null) listener.onAdClosed();
        });
    }
}
