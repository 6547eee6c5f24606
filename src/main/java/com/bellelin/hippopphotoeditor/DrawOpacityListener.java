/*
 * Seek bar listener that turns the bar's progress into the opacity of the activity's selectedView
 * and shows the number in a shared text view.
 */
package com.bellelin.hippopphotoeditor;

import android.widget.SeekBar;
import android.widget.Toast;

class DrawOpacityListener implements SeekBar.OnSeekBarChangeListener {
    final DrawActivity activity;
    DrawOpacityListener(DrawActivity activity) { this.activity = activity; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // The cast comes before the division, so a progress of 50 gives 0.5f, whereas integer
            // division would give 0 for any value under 100.
            activity.selectedView.setOpacity((float) progress / 100);
            DrawActivity.displayProgressText.setText("" + progress);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "Touch hippop to change opacity", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
