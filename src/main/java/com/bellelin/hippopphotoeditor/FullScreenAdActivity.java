/*
 * Picks one AdModel by AdHelper.adIndex, shows its full image with Glide in a full-screen window,
 * and opens the ad's app_link when the image is tapped. An index that fits neither ad list
 * finishes the activity before any layout is set, so onClick never runs without an ad. The close
 * button just finishes.
 */
package com.bellelin.hippopphotoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellelin.hippopphotoeditor.ads.AdHelper;
import com.bellelin.hippopphotoeditor.model.AdModel;
import com.bumptech.glide.Glide;

/**
 * Shows the ad at AdHelper.adIndex full screen. Tapping the image opens the ad's link; the close
 * button leaves.
 */
public class FullScreenAdActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate before any listener is attached, so onClick can rely on it being non-null.
     */
    private AdModel ad;
    private ImageView adImage;
    private Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window, before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The index is read from primaryAds when it fits there, else from secondaryAds; with
        // neither list long enough there is no ad to show.
        int index = AdHelper.adIndex;
        if (index >= 0 && index < AdHelper.primaryAds.size()) {
            ad = AdHelper.primaryAds.get(index);
        } else if (index >= 0 && index < AdHelper.secondaryAds.size()) {
            ad = AdHelper.secondaryAds.get(index);
        } else {
            finish();
            // Returning here skips setContentView, so none of the view fields are assigned.
            return;
        }
        setContentView(R.layout.activity_full_screen_ad);
        adImage = findViewById(R.id.iv_full_ad);
        closeButton = findViewById(R.id.btn_close_ad);
        Glide.with(this).load(ad.full_img).into(adImage);
        adImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both views share this listener, so they are told apart by identity.
        if (v == closeButton) {
            finish();
        } else if (v == adImage) {
            // A missing link or no app to open it is only logged.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.app_link)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
