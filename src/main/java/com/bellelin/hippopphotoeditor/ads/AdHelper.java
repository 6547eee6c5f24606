/*
 * Holds ad state shared across the whole process as static fields. AdLoader swaps in new list
 * objects rather than changing the old ones, so a reader keeps whatever list it already holds.
 * loadBannerAd attaches a listener and then starts one banner request.
 */
package com.bellelin.hippopphotoeditor.ads;

import android.app.Activity;

import com.bellelin.hippopphotoeditor.R;
import com.bellelin.hippopphotoeditor.model.AdModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Cross-promotion lists filled by custom.AdLoader, the full-screen ad index, the screen size, and
 * the banner loader.
 */
public class AdHelper {
    /**
     * Each list starts empty, so code that reads it before the first successful fetch sees no
     * entries rather than null.
     */
    public static ArrayList<AdModel> appList = new ArrayList<>();
    public static ArrayList<AdModel> moreAppList = new ArrayList<>();
    public static ArrayList<AdModel> primaryAds = new ArrayList<>();
    public static ArrayList<AdModel> secondaryAds = new ArrayList<>();
    public static ArrayList<AdModel> urlEntries = new ArrayList<>();
    public static int adIndex = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /**
     * Callers pass a field that may never have been set, so a null banner is looked up as the
     * activity's R.id.adView. A screen without one loads nothing.
     */
    public static void loadBannerAd(Activity activity, AdView adView) {
        if (adView == null) {
            adView = activity.findViewById(R.id.adView);
        }
        if (adView == null) {
            return;
        }
        // The listener is given the same view and is attached before loadAd, so it is in place
        // when the request completes.
        adView.setAdListener(new AdViewListener(adView));
        adView.loadAd(new AdRequest.Builder().build());
    }
}
