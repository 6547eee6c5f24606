package com.bellelin.hippopphotoeditor;

import android.view.View;

import com.bellelin.hippopphotoeditor.share.SharedState;

class DrawRestartListener implements View.OnClickListener {
    final DrawActivity activity;
    DrawRestartListener(DrawActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        // isStickerSelected is cleared before refreshSelection so the refresh sees the reset flag.
        SharedState.isStickerSelected = false;
        activity.refreshSelection();
    }
}
