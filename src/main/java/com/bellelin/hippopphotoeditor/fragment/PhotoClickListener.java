/*
 * Tap handler for MyPhotosFragment's grid that opens the full-screen viewer for the tapped index,
 * either at once or after an interstitial ad is dismissed.
 */
package com.bellelin.hippopphotoeditor.fragment;

import android.view.View;

import com.bellelin.hippopphotoeditor.MainApplication;
import com.bellelin.hippopphotoeditor.adapter.ImageAdapter;

class PhotoClickListener implements ImageAdapter.OnItemClickListener {
    final MyPhotosFragment fragment;

    PhotoClickListener(MyPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int i) {
        // When showInterstitialAd() returns false the photo opens at once; otherwise opening waits
        // for InterstitialCallback.onAdClosed().
        if (!MainApplication.getInstance().showInterstitialAd()) {
            fragment.selectedPosition = i;
            fragment.openFullScreen();
        } else {
            // Position i travels inside the callback because selectedPosition is not updated on
            // this path until the ad closes.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialCallback(this, i));
        }
    }
}
