/*
 * Handles the No answer of the unfavourite confirmation shown by
 * FullScreenImageActivity.toggleFavorite: the favourites table is left as it is, the fav and unfav
 * buttons are reset from whether SharedState.outputPath is still found there, and the row count is
 * logged.
 */
package com.bellelin.hippopphotoeditor;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.bellelin.hippopphotoeditor.share.SharedState;

class UnfavoriteCancelListener implements DialogInterface.OnClickListener {
    final FullScreenImageActivity activity;

    UnfavoriteCancelListener(FullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String queryPath = activity.database.findPath(SharedState.outputPath);
        if (SharedState.outputPath.equalsIgnoreCase(queryPath)) {
            activity.favButton.setVisibility(View.VISIBLE);
            activity.unfavButton.setVisibility(View.GONE);
        } else {
            activity.favButton.setVisibility(View.GONE);
            activity.unfavButton.setVisibility(View.VISIBLE);
        }
        long counter = activity.database.getCount();
        Log.e("dbhelper", "" + counter);
    }
}
