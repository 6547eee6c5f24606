/*
 * Click handler for one item of the list built by MorePicsActivity.FetchMoreAppsTask; it sets the
 * static adsEnabled flag, then opens DrawMoreSubActivity with the item's position as an int extra.
 */
package com.bellelin.hippopphotoeditor;

import android.content.Intent;
import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final MorePicsActivity.FetchMoreAppsTask task;
    final int position;

    PositionClickListener(MorePicsActivity.FetchMoreAppsTask task, int position) {
        this.task = task;
        this.position = position;
    }

    public void onClick(View view) {
        MorePicsActivity.adsEnabled = true;
        Intent intent = new Intent(task.activity, DrawMoreSubActivity.class);
        intent.putExtra("position", position);
        task.activity.startActivity(intent);
    }
}
