/*
 * Click handler that starts the blast animation on the DrawMoreSubActivity and asks
 * MainApplication to show its interstitial, attaching an AdStateListener for the later ad events.
 */
package com.bellelin.hippopphotoeditor;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;

class ShowAdClickListener implements View.OnClickListener {

    final DrawMoreSubActivity activity;

    ShowAdClickListener(DrawMoreSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shouldShowAd = false;
        activity.moreAppImage.setVisibility(View.GONE);
        activity.blastImage.setVisibility(View.VISIBLE);
        ((AnimationDrawable) activity.blastImage.getBackground()).start();

        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new AdStateListener(this));
        } else {
            Log.e("else", "else");
            activity.blastImage.setVisibility(View.GONE);
            activity.moreAppImage.setVisibility(View.GONE);
        }
    }
}
