/*
 * Photo-picking screen that hosts AlbumFragment in simpleFrameLayout, shows a banner ad and offers
 * a remove-ads purchase through BillingProcessor. onCreate sets up the toolbar, views and
 * fragment, then creates and initializes the billing processor. showRemoveAdsDialog asks for
 * confirmation through PhotoPickupConfirmListener or DialogCancelListener, and onActivityResult
 * passes each result to the billing processor first. onProductPurchased stores is_ads_removed,
 * hides the ad view and informs the user. The static instance and removeAdsButton fields expose
 * the live screen, and onDestroy clears them only while they still point at this one.
 */
package com.bellelin.hippopphotoeditor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bellelin.hippopphotoeditor.ads.AdHelper;
import com.bellelin.hippopphotoeditor.fragment.AlbumFragment;
import com.bellelin.hippopphotoeditor.share.PrefsHelper;
import com.bellelin.hippopphotoeditor.share.SharedState;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class PhotoPickupActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    /**
     * Static, so it outlives a single screen; a later screen's initViews overwrites it.
     */
    public static ImageView removeAdsButton;

    /**
     * Set in both onCreate and initViews, so the newest created screen always wins.
     */
    public static PhotoPickupActivity instance;
    public static Boolean adsEnabled = true;
    private AdView adView;
    private FrameLayout fragmentContainer;
    private TextView titleView;
    private ImageView closeButton;
    BillingProcessor billingProcessor;
    ProgressDialog progressDialog;
    Animation slideAnimation;
    /**
     * Both keys are empty until onCreate reads them from string resources.
     */
    String productKey = "";
    String licenseKey = "";
    private FirebaseAnalytics analytics;

    /**
     * Finds the close, remove-ads and container views, publishes this screen through instance and
     * hooks PhotoPickupClickListener to the remove-ads button. When SharedState.shouldShowAds says
     * ads apply, the button is shown and shaken once, because the repeat count is 0; otherwise it
     * is hidden.
     */
    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);

        removeAdsButton = (ImageView) findViewById(R.id.iv_remove_Ads);
        fragmentContainer = (FrameLayout) findViewById(R.id.simpleFrameLayout);

        instance = this;

        removeAdsButton.setOnClickListener(new PhotoPickupClickListener(this));
        if (SharedState.shouldShowAds(this)) {
            removeAdsButton.setVisibility(View.VISIBLE);
            slideAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            slideAnimation.setRepeatCount(0);
            removeAdsButton.startAnimation(slideAnimation);
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Both replace transactions target simpleFrameLayout, so the fragment from the second one is
     * the one left showing.
     */
    private void initFragment() {
        showFragment(AlbumFragment.newInstance());
        showFragment(AlbumFragment.newInstance());
    }

    /**
     * Needs billingProcessor from onCreate. With it, a non-cancelable yes/no dialog hands the
     * choice to PhotoPickupConfirmListener or DialogCancelListener. Without it, any showing
     * progress dialog is closed and a generic error dialog is shown.
     */
    final void showRemoveAdsDialog() {
        if (billingProcessor != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.app_name).setMessage(getString(R.string.remove_ad_msg)).setPositiveButton(getString(R.string.yes), new PhotoPickupConfirmListener(this)).setNegativeButton(getString(R.string.no), new DialogCancelListener(this)).setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            Log.e("TAG", "onClick: billPr == null");
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            SharedState.showDialog(this, getString(R.string.app_name), getString(R.string.something_wrong));
        }


    }

    private void hideAdView() {
        findViewById(R.id.adView).setVisibility(View.GONE);
    }

    /**
     * Must run after setContentView so the toolbar exists; it sets the white title color and the
     * Photo text in tv_title before installing the toolbar as the action bar.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        titleView = (TextView) toolbar.findViewById(R.id.tv_title);
        this.titleView.setText(getResources().getString(R.string.Photo));

        setSupportActionBar(toolbar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets the result first; only results it does not handle, or every
        // result while it is null, reach the default handling.
        if (billingProcessor == null || !this.billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        finish();
    }

    /**
     * Takes a View so a layout's onClick attribute can call it, and behaves like the back key.
     */
    public void onCloseFace(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing, not even the layout, is set up unless restartIfNoStorageAccess returns true.
        if (SharedState.restartIfNoStorageAccess(this)) {
            setContentView(R.layout.activity_photo_pickup);
            analytics = FirebaseAnalytics.getInstance(this);

            setupToolbar();
            instance = this;
            initViews();
            initFragment();

            billingProcessor = new BillingProcessor(PhotoPickupActivity.this, licenseKey, this);
            billingProcessor.initialize();
            productKey = getString(R.string.ads_product_key);
            licenseKey = getString(R.string.licenseKey);

            AdHelper.loadBannerAd(this, adView);
            // Visibility is applied again after initViews, using the same shouldShowAds check.
            if (SharedState.shouldShowAds(instance)) {
                removeAdsButton.setVisibility(View.VISIBLE);
            } else {
                removeAdsButton.setVisibility(View.GONE);

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedState.isRestarting = false;
        // The static fields let go of this screen, unless a newer one has taken them.
        if (instance == this) {
            instance = null;
            removeAdsButton = null;
        }

        // These calls only request finalization and a collection; the VM decides whether they run.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so the button follows the current result of shouldShowAds.
        if (SharedState.shouldShowAds(instance)) {
            removeAdsButton.setVisibility(View.VISIBLE);
        } else {
            removeAdsButton.setVisibility(View.GONE);

        }
        // The banner is reloaded only when no restart is in progress; when ads no longer apply,
        // the remove-ads button and the ad view are both hidden instead.
        if (!SharedState.isRestarting) {
            SharedState.isRestarting = false;
            if (SharedState.shouldShowAds(this)) {
                AdHelper.loadBannerAd(this, adView);
            } else {
                removeAdsButton.setVisibility(View.GONE);
                findViewById(R.id.adView).setVisibility(View.GONE);
            }


        }
    }

    /**
     * Billing errors are ignored here, so no progress dialog is closed and no message is shown.
     */
    @Override
    public void onBillingError(int i, Throwable th) {
    }

    @Override
    public void onBillingInitialized() {
    }

    /**
     * Replaces the contents of simpleFrameLayout with the open transition; commit applies it
     * asynchronously.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.simpleFrameLayout, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }


    /**
     * Closes any showing progress dialog, stores is_ads_removed as true through PrefsHelper, hides
     * adView and shows the confirmation; the product id and the transaction details are not
     * checked.
     */
    @Override
    public void onProductPurchased(String str, TransactionDetails transactionDetails) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("onProductPurchased", "Purchased");
        PrefsHelper.putBoolean(this, "is_ads_removed", true);
        hideAdView();
        SharedState.showDialog(this, getString(R.string.app_name), getString(R.string.remove_ads_msg));
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }
}
