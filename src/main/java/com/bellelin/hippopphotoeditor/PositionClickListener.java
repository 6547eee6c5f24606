package com.bellelin.hippopphotoeditor;

import android.content.Intent;
import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final MorePicsActivity.FetchMoreAppsTask adapter;
    final int position;

    PositionClickListener(MorePicsActivity.FetchMoreAppsTask adapter0, int position0) {
        adapter = adapter0;
        position = position0;
    }

    /**
     * Sets MorePicsActivity.adsEnabled, then opens DrawMoreSubActivity with the tapped row's index
     * in the "position" extra.
     */
    public void onClick(View view) {
        Intent intent0;
        MorePicsActivity.adsEnabled = true;
        intent0 = new Intent(adapter.activity, DrawMoreSubActivity.class);
        intent0.putExtra("position", position);
        adapter.activity.startActivity(intent0);
    }
}
