/*
 * Start-button listener that chooses which ad index to use, stores the next index in preferences
 * for the following tap, opens the menu screen, and then opens the full-screen ad screen on top of
 * it if either ad list has entries.
 */
package com.bellelin.hippopphotoeditor;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.bellelin.hippopphotoeditor.ads.AdHelper;
import com.bellelin.hippopphotoeditor.share.PrefsHelper;

class SplashHomeStartListener implements View.OnClickListener {
    final SplashHomeActivity activity;
    SplashHomeStartListener(SplashHomeActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        int adIndex = 0;
        // If the preference read fails, the index stays 0.
        try { adIndex = PrefsHelper.getInt(activity.getApplicationContext(), "ad_index"); } catch (Exception ignored) {}
        // The index is reset only when it is past the end of both lists: with 3 primary and 2
        // secondary ads, a stored 3 becomes 0, while a stored 2 is kept.
        if (adIndex >= AdHelper.primaryAds.size() && adIndex >= AdHelper.secondaryAds.size()) {
            adIndex = 0;
            PrefsHelper.putInt(activity.getApplicationContext(), "ad_index", adIndex);
        }
        Log.e("index", "index" + adIndex);
        AdHelper.adIndex = adIndex;
        // The stored value is one past the index just used, so the next tap takes the next ad.
        PrefsHelper.putInt(activity.getApplicationContext(), "ad_index", ++adIndex);
        activity.startActivity(new Intent(SplashHomeActivity.instance, Splash_MenuActivity.class));
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        // The ad screen starts after the menu, so it appears above it.
        if (AdHelper.primaryAds.size() > 0) {
            activity.startActivity(new Intent(SplashHomeActivity.instance, FullScreenAdActivity.class));
        } else if (AdHelper.secondaryAds.size() > 0) {
            activity.startActivity(new Intent(SplashHomeActivity.instance, FullScreenAdActivity.class));
        }
    }
}
