/*
 * Reacts to interstitial ad events for the screen reached through its ShowAdClickListener, hiding
 * that screen's blast and more-app images whenever the ad closes, loads or fails.
 */
package com.bellelin.hippopphotoeditor;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdStateListener extends AdListener {

    final ShowAdClickListener parent;

    AdStateListener(ShowAdClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAdClosed() {
        // After a close the flag is raised again and the activity's own showInterstitialAd is
        // called, so a closed ad leads straight into the next show attempt.
        super.onAdClosed();
        Log.e("ad cloced", "ad closed");
        parent.activity.blastImage.setVisibility(View.GONE);
        parent.activity.moreAppImage.setVisibility(View.GONE);
        parent.activity.shouldShowAd = true;
        parent.activity.showInterstitialAd();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.e("loaded", "loaded");
        // Cleared here, whereas onAdClosed raises it.
        parent.activity.shouldShowAd = false;
        parent.activity.blastImage.setVisibility(View.GONE);
        parent.activity.moreAppImage.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Failure only hides the images and leaves shouldShowAd unchanged.
        super.onAdFailedToLoad(errorCode);
        Log.e("fail", "fail");
        parent.activity.blastImage.setVisibility(View.GONE);
        parent.activity.moreAppImage.setVisibility(View.GONE);
    }
}
