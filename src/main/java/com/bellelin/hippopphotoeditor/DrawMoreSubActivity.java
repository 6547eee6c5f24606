package com.bellelin.hippopphotoeditor;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellelin.hippopphotoeditor.ads.AdHelper;
import com.bellelin.hippopphotoeditor.share.SharedState;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

/**
 * This activity is presented upon selecting a app.
    In other words, it's the associated content activity that shows the "More App" contents.
 */
public class DrawMoreSubActivity extends AppCompatActivity implements View.OnClickListener
{
    
    private
        // The button that is used to move to the app in Google Play.
        ImageButton getInPlayButton;
    private
        // The image that shows the app icon.
        ImageView appIcon;
    private
        // TextView object displaying the menu title
        TextView menuTitleText;
    private
        // TextView object displaying the app name.
        TextView appNameText;
    ImageView moreAppImage, blastImage;
    private ImageView backButton;
    private AdView adView;
    
    private Boolean adDisplayed = false;
    int position;
    
    Boolean shouldShowAd = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When this returns false, setup stops before the content view is set, so no view field is
        // bound.
        if (!SharedState.restartIfPermissionDenied(this))
        {
            return;
        }
        // Bind content view
        setContentView(R.layout.draw_more_sub);
        // Bind views to controls
        bindViews();
        // Must run after bindViews, since both calls dereference the fields it assigns.
        setClickListeners();
        bindAppInfo();
        
        // setupMoreAppButton replaces the click listener set on moreAppImage by setClickListeners,
        // so it must run after it.
        if (SharedState.shouldShowAds(this))
        {
            // Load the banner ad
            AdHelper.loadBannerAd(this, adView);
            // Setup custom "More apps" button
            setupMoreAppButton();
        }
    }
    
    /**
     * Bind the initial app information to the views.
     */
    private void bindAppInfo()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int width = screenSize.x;
        int height = screenSize.y;
        
        ViewGroup.LayoutParams params = getInPlayButton.getLayoutParams();
        // The button keeps a 646:250 aspect ratio at two thirds of the screen width
        double buttonWidth = width / 1.5;
        double buttonHeight = 250.0 * buttonWidth / 646.0;
        params.height = (int) buttonHeight;
        params.width = (int) buttonWidth;
        getInPlayButton.setLayoutParams(params);
        Log.e("width", "width" + buttonWidth + "//" + buttonHeight);
        // Set the app name and icon
        Intent i = getIntent();
        if (i != null){
            // Falls back to index 0 when the extra is missing; if there is no intent, position
            // keeps its field default of 0.
            position = i.getIntExtra("position", 0);
            
        }
        // position must be a valid index into SharedState.optionList, or get throws.
        appNameText.setText(SharedState.optionList.get(position).getLabel());
        Glide.with (getApplicationContext()).load (SharedState.optionList.get(position).getValue()).into(appIcon);
    }
    
    /**
     * Bind view to controls.
     */
    private void bindViews()
    {
        appIcon = (ImageView) findViewById(R.id.iv_appicon);
        menuTitleText = (TextView) findViewById(R.id.tv_menu_titleDrawMore);
        moreAppImage = (ImageView) findViewById(R.id.iv_more_app);
        appNameText = (TextView) findViewById(R.id.tv_appname);
        getInPlayButton = (ImageButton) findViewById(R.id.ibtn_getinplay);
        backButton = (ImageView) findViewById(R.id.ivBack);
        blastImage = (ImageView) findViewById(R.id.iv_blast);
        backButton.setOnClickListener (new BackClickListener (this));
    }
    
    /**
     * Set up the animated "More apps" button.
     */
    private void setupMoreAppButton()
    {
        // The button stays hidden until showInterstitialAd finds a ready ad.
        moreAppImage.setVisibility(View.GONE);
        moreAppImage.setBackgroundResource(R.drawable.animation_list_filling);
        AnimationDrawable frameAnimation = (AnimationDrawable) moreAppImage.getBackground();
        frameAnimation.start();
        // Try loading an ad
        showInterstitialAd();
        // Set an action upon pressing the custom button
        moreAppImage.setOnClickListener(new ShowAdClickListener (this));
    }
    
    /**
     * Shows the "More apps" button if the interstitial ad is loaded, otherwise reloads the ad.
     */
    final void showInterstitialAd()
    {
        try {
            
            // With no interstitial at all, nothing changes and the button stays as it was.
            if (MainApplication.getInstance().interstitialAd != null) {
                if (MainApplication.getInstance().interstitialAd.isLoaded()) {
                    Log.e ("if", "if");
                    moreAppImage.setVisibility (View.VISIBLE);
                } else {
                    // Detach the listener and drop both the ad and its request before reloading,
                    // so the next load starts fresh.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().interstitialAd = null;
                    MainApplication.getInstance().adRequest = null;
                    MainApplication.getInstance().loadInterstitialAd();
                    // This dereferences the field that loadInterstitialAd just set; if it is still
                    // null, the exception is caught below.
                    MainApplication.getInstance().interstitialAd.setAdListener(new BannerAdListener (this));
                    
                }
            }
        }
        catch (Exception e)
        {
            // Failures are only logged, and the button visibility is left unchanged.
            e.printStackTrace();
        }
    }
    
    /**
     * Set the click listeners for the view.
     */
    private void setClickListeners()
    {
        moreAppImage.setOnClickListener(this);
        getInPlayButton.setOnClickListener(this);
    }

    /**
     * Called upon clicking the back button on the Android device.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }
    
    @Override
    public void onClick(View view)
    {
        // Only the Play button is handled here; clicks from other views that use this listener do
        // nothing.
        if (view == getInPlayButton)
        {
            Intent intent = null;
            
                try
                {
                    Log.e ("url", "url" + "market://details?id=" + SharedState.optionList.get(position).getExtra());
                    // Tries the store app first, and falls back to the web page only when no
                    // activity handles the market scheme.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SharedState.optionList.get(position).getExtra()));
                    startActivity(intent);
                }
                catch (android.content.ActivityNotFoundException anfe)
                {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                            SharedState.optionList.get(position).getExtra()));
                    startActivity(intent);
                }
            
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId())
        {
            // The toolbar home arrow behaves like the device back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Ad handling is skipped while a restart is in progress.
        if (SharedState.isRestarting)
        {
            return;
        }
        SharedState.isRestarting = false;
        if (SharedState.shouldShowAds(this))
        {
            if (shouldShowAd)
            {
                showInterstitialAd();
            }
        }
        else
        {
            // With ads turned off, the animated button is kept hidden.
            moreAppImage.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
    }
}
