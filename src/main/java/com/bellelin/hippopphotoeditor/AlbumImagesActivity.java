/*
 * Shows the image paths passed in EXTRA_IMAGES as a three-column grid, alongside a remove-ads
 * purchase flow. onCreate reads the extra, builds the views, creates and initializes the
 * BillingProcessor, and loads the banner only while SharedState.shouldShowAds holds. The shaking
 * remove-ads button opens a yes/no dialog handled by AlbumImagesConfirmListener and
 * AlbumImagesCancelListener. Activity results go to the billing processor first.
 * onProductPurchased then stores is_ads_removed, hides the banner and the button, and tells the
 * user.
 */
package com.bellelin.hippopphotoeditor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bellelin.hippopphotoeditor.adapter.AlbumImagesAdapter;
import com.bellelin.hippopphotoeditor.ads.AdHelper;
import com.bellelin.hippopphotoeditor.share.PrefsHelper;
import com.bellelin.hippopphotoeditor.share.SharedState;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * One album's images in a three-column grid; a tap opens CropActivity (see AlbumImagesAdapter).
 * The album's image paths come in the EXTRA_IMAGES string-list extra.
 */
public class AlbumImagesActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler, View.OnClickListener {

    public static final String EXTRA_IMAGES = "images";

    BillingProcessor billingProcessor;
    ProgressDialog progressDialog;
    /**
     * Empty until onCreate reads R.string.ads_product_key, which happens after the billing
     * processor is initialized.
     */
    String productKey = "";
    private ImageView removeAdsButton;
    private AdView adView;
    /**
     * Never null after onCreate, because a missing extra becomes an empty list, which gives an
     * empty grid.
     */
    private ArrayList<String> imagePaths;

    /**
     * Needs imagePaths set first, since the adapter is built from it, so onCreate calls this only
     * after reading the extra. With ads off, both the button and the banner are set to GONE so
     * neither takes layout space.
     */
    final void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new AlbumImagesBackListener(this));
        removeAdsButton = (ImageView) findViewById(R.id.iv_remove_Ads);
        removeAdsButton.setOnClickListener(this);
        adView = (AdView) findViewById(R.id.adView);

        RecyclerView imagesRecycler = (RecyclerView) findViewById(R.id.rcv_album_images);
        imagesRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imagesRecycler.setAdapter(new AlbumImagesAdapter(this, imagePaths));

        if (SharedState.shouldShowAds(this)) {
            removeAdsButton.setVisibility(View.VISIBLE);
            removeAdsButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
        } else {
            removeAdsButton.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_images);
        imagePaths = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        initViews();

        // The views exist by now, so onProductPurchased can rely on adView and removeAdsButton
        // being found.
        billingProcessor = new BillingProcessor(this, getString(R.string.licenseKey), this);
        billingProcessor.initialize();
        productKey = getString(R.string.ads_product_key);

        // Same check as in initViews, so the banner is loaded only when it is visible.
        if (SharedState.shouldShowAds(this)) {
            AdHelper.loadBannerAd(this, adView);
        }
    }

    // The remove-ads button
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.app_name).setMessage(getString(R.string.remove_ad_msg)).setPositiveButton(getString(R.string.yes), new AlbumImagesConfirmListener(this)).setNegativeButton(getString(R.string.no), new AlbumImagesCancelListener(this)).setCancelable(false);
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the billing library recognizes are consumed here; only the rest reach the
        // superclass.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // The null check is needed because nothing in this class ever assigns progressDialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("onProductPurchased", "Purchased");
        // Stored through PrefsHelper so the choice outlasts this screen; the views below are
        // hidden at once rather than waiting for a restart.
        PrefsHelper.putBoolean(this, "is_ads_removed", true);
        adView.setVisibility(View.GONE);
        // Stops the shake started in initViews before the button is hidden.
        removeAdsButton.clearAnimation();
        removeAdsButton.setVisibility(View.GONE);
        SharedState.showDialog(this, getString(R.string.app_name), getString(R.string.remove_ads_msg));
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
    }
}
