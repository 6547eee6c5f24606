/*
 * Click handler for one colour swatch that stores its hex colour in SharedState, paints the
 * DrawActivity's selected view with it, and highlights the swatch by its index.
 */
package com.bellelin.hippopphotoeditor;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bellelin.hippopphotoeditor.share.SharedState;

class ColorSwatchListener implements View.OnClickListener {

    final String color;
    final int colorIndex;
    final DrawActivity activity;

    ColorSwatchListener(DrawActivity activity, String colorHex, int colorIndex) {
        this.activity = activity;
        this.color = colorHex;
        this.colorIndex = colorIndex;
    }

    @Override
    public void onClick(View v) {
        SharedState.textColor = color;
        Log.e(DrawActivity.TAG, "Share.BG_COLOR : " + SharedState.textColor);

        DrawActivity.noColorSelectedView.setVisibility(View.GONE);
        // If parsing or setColor throws, for example when selectedView is null, a toast asks the
        // user to touch one instead, but SharedState.textColor has already changed.
        try {
            activity.selectedView.setColor(Color.parseColor(SharedState.textColor));
            SharedState.selectedIndex = colorIndex;
            activity.highlightColor(colorIndex);

            // selectedColors is written only once it holds at least one entry, keyed by the
            // current selectedViewId.
            if (DrawActivity.selectedColors.size() != 0)
                DrawActivity.selectedColors.put(DrawActivity.selectedViewId, colorIndex);

        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "Touch hippop to change color", Toast.LENGTH_SHORT).show();
        }
    }
}
