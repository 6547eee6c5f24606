/*
 * Fetches a JSON ad document on a background thread, then parses it on the main thread into five
 * AdModel lists that replace AdHelper's static lists. loadAds starts the banner load and the fetch
 * together. A failed fetch becomes an empty string, which the post step skips. All five lists are
 * built locally before any is assigned, so one bad array leaves every list unchanged.
 */
package com.bellelin.hippopphotoeditor.custom;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.bellelin.hippopphotoeditor.ads.AdHelper;
import com.bellelin.hippopphotoeditor.model.AdModel;
import com.bellelin.hippopphotoeditor.network.WebService;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader {
    static final String ADS_URL = "http://admin.appstudio.example/art_work/api/ads";

    /**
     * Loads the screen's banner (if it has an adView), then fetches the ad lists off the main
     * thread. The lists are replaced only when the whole document parses; otherwise they stay.
     */
    public static void loadAds(Activity activity) {
        AdHelper.loadBannerAd(activity, null);
        new FetchAdsTask().execute();
    }

    /**
     * AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread, so
     * AdHelper's lists are only ever written from the main thread.
     */
    static class FetchAdsTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                return WebService.fetchUrl(new URL(ADS_URL));
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, from URL to I/O, becomes the empty string, so onPostExecute returns
                // without touching the lists.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Null is checked as well, because fetchUrl's result is passed on unchanged.
            if (response == null || response.equals("")) {
                return;
            }
            try {
                JSONObject json = new JSONObject(response);
                ArrayList<AdModel> appList = readList(json, "app_list");
                ArrayList<AdModel> moreAppList = readList(json, "more_app_list");
                ArrayList<AdModel> primaryAds = readList(json, "primary_ads");
                ArrayList<AdModel> secondaryAds = readList(json, "secondary_ads");
                ArrayList<AdModel> urlEntries = readList(json, "url_entries");
                // New list objects are assigned rather than cleared and refilled, so code still
                // holding an earlier list keeps its old contents.
                AdHelper.appList = appList;
                AdHelper.moreAppList = moreAppList;
                AdHelper.primaryAds = primaryAds;
                AdHelper.secondaryAds = secondaryAds;
                AdHelper.urlEntries = urlEntries;
            } catch (JSONException e) {
                Log.e("AdLoader", "bad ads document", e);
            }
        }
    }

    // A missing key reads as an empty list
    private static ArrayList<AdModel> readList(JSONObject json, String key) throws JSONException {
        ArrayList<AdModel> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws if an element is not an object, which abandons the whole
            // document. optString, by contrast, turns a missing field into an empty string.
            JSONObject row = array.getJSONObject(i);
            AdModel ad = new AdModel();
            ad.name = row.optString("name");
            ad.package_name = row.optString("package_name");
            ad.thumb_image = row.optString("thumb_image");
            ad.full_img = row.optString("full_img");
            ad.full_thumb_image = row.optString("full_thumb_image");
            ad.app_link = row.optString("app_link");
            list.add(ad);
        }
        return list;
    }
}
