package com.bellelin.hippopphotoeditor;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.InputStream;

class DrawImageClickListener implements View.OnClickListener {
    final DrawActivity activity;
    final String[] imageNames;
    final int imageIndex;

    DrawImageClickListener(DrawActivity activity, String[] imageNames, int imageIndex) {
        this.activity = activity;
        this.imageNames = imageNames;
        this.imageIndex = imageIndex;
    }

    @Override
    public void onClick(View v) {
        AssetManager assetManager = activity.getAssets();
        // Loads assets/img/<name>. A missing file or bad index throws and is only logged, so
        // no sticker is added. The stream is closed either way.
        try (InputStream inputStream = assetManager.open("img/" + imageNames[imageIndex])) {
            // sourceDrawable is static and must be set before addSticker reads it.
            DrawActivity.sourceDrawable = Drawable.createFromStream(inputStream, null);
            activity.addSticker(new Intent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
