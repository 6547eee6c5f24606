/*
 * Smiley-rating listener: the three lowest ratings show only a thanks toast, while the two highest
 * call the activity's rateApp.
 */
package com.bellelin.hippopphotoeditor;

import android.widget.Toast;

import com.hsalf.smilerating.SmileRating;

class SplashHomeRatingListener implements SmileRating.OnSmileySelectionListener {
    final SplashHomeActivity activity;
    SplashHomeRatingListener(SplashHomeActivity activity) { this.activity = activity; }

    @Override
    public void onSmileySelected(int rating, boolean reselected) {
        // Only ratings 0 to 4 are handled, so any other value does nothing, and the reselected
        // flag is ignored.
        switch (rating) {
            case 0:
                Toast.makeText(activity, "Thanks for review", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(activity, "Thanks for review", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, "Thanks for review", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                activity.rateApp();
                break;
            case 4:
                activity.rateApp();
                break;
        }
    }
}
