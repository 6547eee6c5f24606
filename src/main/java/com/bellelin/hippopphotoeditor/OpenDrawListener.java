/*
 * Click handler bound to one item position: each click sets the shared static adsEnabled flag,
 * then starts DrawMoreSubActivity from the given activity.
 */
package com.bellelin.hippopphotoeditor;

import android.content.Intent;
import android.view.View;

class OpenDrawListener implements View.OnClickListener {
    final MorePicsActivity activity;
    final int position;

    OpenDrawListener(MorePicsActivity morePicsActivity, int position) {
        activity = morePicsActivity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        MorePicsActivity.adsEnabled = true;
        Intent intent = new Intent(activity, DrawMoreSubActivity.class);
        // The receiving activity must read this extra under the same "position" key.
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }
}
