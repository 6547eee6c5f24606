package com.bellelin.hippopphotoeditor;

import android.app.Dialog;
import android.view.View;

import com.bellelin.hippopphotoeditor.share.SharedState;

class DrawResetListener implements View.OnClickListener {
    final DrawActivity activity;
    final Dialog dialog;
    DrawResetListener(DrawActivity activity, Dialog dialog) { this.activity = activity; this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // These lists and SharedState fields are static and outlive the activity. They are reset
        // before finish so the next edit starts empty.
        DrawActivity.drawables.clear();
        DrawActivity.hairIds.clear();
        DrawActivity.colorIds.clear();
        SharedState.stickerDrawables.clear();
        SharedState.frameDrawables.clear();
        SharedState.cropIndex = 0;
        SharedState.isCropped = false;
        SharedState.selectedIndex = 0;
        activity.finish();
    }
}
