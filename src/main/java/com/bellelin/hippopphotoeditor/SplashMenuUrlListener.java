/*
 * Click listener that opens the menu's urls entry at the stored URL_INDEX in a viewer, then
 * advances the stored index and wraps it to 0 after the last entry.
 */
package com.bellelin.hippopphotoeditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bellelin.hippopphotoeditor.share.PrefsHelper;

class SplashMenuUrlListener implements View.OnClickListener {
    final Splash_MenuActivity activity;
    SplashMenuUrlListener(Splash_MenuActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        try {
            try {
                // An index at or past the end opens nothing, but the step below still resets it to
                // 0.
                if (PrefsHelper.getInt(activity, "URL_INDEX") < Splash_MenuActivity.urls.length) {
                    Splash_MenuActivity.storeUrl = Splash_MenuActivity.urls[PrefsHelper.getInt(activity, "URL_INDEX")];
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(Splash_MenuActivity.storeUrl));
                    activity.startActivity(launchBrowser);
                }
                // With 3 urls, index 0 becomes 1, index 1 becomes 2, and index 2 wraps to 0.
                if (PrefsHelper.getInt(activity, "URL_INDEX") < Splash_MenuActivity.urls.length - 1) {
                    PrefsHelper.putInt(activity, "URL_INDEX", PrefsHelper.getInt(activity, "URL_INDEX") + 1);
                } else {
                    PrefsHelper.putInt(activity, "URL_INDEX", 0);
                }
            } catch (ActivityNotFoundException e) {
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(Splash_MenuActivity.storeUrl));
                activity.startActivity(launchBrowser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
