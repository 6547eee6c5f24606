// Stand-in for Google Mobile Ads' AdListener (an ad service, not rebuilt here): the callbacks the app overrides.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdLeftApplication() {}

    public void onAdOpened() {}

    public void onAdLoaded() {}
}
