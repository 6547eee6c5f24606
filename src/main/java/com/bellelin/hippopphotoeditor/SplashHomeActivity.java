/*
 * Entry screen after the splash. onCreate stores itself in the static instance, wires the start
 * button to SplashHomeStartListener and starts AdLoader.loadAds. Back shows a custom dialog with a
 * smiley rating bar and two buttons instead of leaving. The exit button closes the whole task; the
 * other button goes to SplashHomeDialogListener. rateApp opens the store listing and is
 * package-visible so the listeners can call it.
 */
package com.bellelin.hippopphotoeditor;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.bellelin.hippopphotoeditor.custom.AdLoader;
import com.hsalf.smilerating.SmileRating;

/**
 * Shown after the splash while ads are on. Start opens the menu (and a full-screen ad above it);
 * back asks before leaving.
 */
public class SplashHomeActivity extends AppCompatActivity {
    /**
     * Points at the live screen. It is cleared in onDestroy only while it still points at this
     * object, so an older instance being destroyed does not clear a newer one.
     */
    public static SplashHomeActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_home);
        instance = this;
        Button startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(new SplashHomeStartListener(this));
        // Fills the ad lists the start button reads
        AdLoader.loadAds(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; leaving happens only through the dialog.
        showExitDialog();
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the custom layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.choose_category_alert1);
        SmileRating smileView = dialog.findViewById(R.id.smile_rating);
        Button linkBtn = dialog.findViewById(R.id.btn_yes);
        Button exitBtn = dialog.findViewById(R.id.btn_no);
        smileView.setOnSmileySelectionListener(new SplashHomeRatingListener(this));
        linkBtn.setOnClickListener(new SplashHomeDialogListener(this, dialog));
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The splash screen below would open this screen again, so the whole task closes.
                finishAffinity();
            }
        });
        dialog.show();
    }

    /**
     * Same store-then-web fallback as RateAppListener, for the current package.
     */
    final void rateApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
