/*
 * Launch screen that decides whether ads are shown and then moves on. onCreate starts the billing
 * library, binds the billing service and posts one delayed runnable, 8000 ms with ads and 1000 ms
 * without; checkAdsRemoved and checkPurchases cache the result in the is_ads_removed preference
 * and post the next delay. navigateNext goes to SplashHomeActivity, through an interstitial when
 * one is ready, or to Splash_MenuActivity when ads are off. Pausing, stopping or destroying
 * cancels the pending runnable and sets paused, so the next onResume navigates at once; every
 * onResume also copies the bundled database in the background if it is missing.
 */
package com.bellelin.hippopphotoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.vending.billing.IInAppBillingService;
import com.bellelin.hippopphotoeditor.billing.BillingIntents;
import com.bellelin.hippopphotoeditor.database.DatabaseCopier;
import com.bellelin.hippopphotoeditor.database.FavouriteDatabase;
import com.bellelin.hippopphotoeditor.share.PrefsHelper;
import com.bellelin.hippopphotoeditor.share.SharedState;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

public class Splash_screen extends AppCompatActivity implements com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler {
    /**
     * Static hand-off of the asset stream, set by DatabaseCopyTask just before
     * DatabaseCopier.copyDatabase runs.
     */
    public static InputStream databaseStream;
    String TAG = "TAG";
    /**
     * Holds only the most recently posted runnable, and removeCallbacks in the lifecycle methods
     * can cancel only that one.
     */
    Runnable delayedTask;
    com.anjlab.android.iab.v3.BillingProcessor billingProcessor;
    IInAppBillingService billingService;
    /**
     * Created with the activity, so posted runnables run on the main thread.
     */
    private Handler handler = new Handler();
    ProgressBar progressBar;
    TextView loadingText;
    LoadingDots loadingDots;
    /**
     * True after onPause, onStop or onDestroy; onResume consumes it to skip the wait and navigate
     * directly.
     */
    private boolean paused = false;
    final FavouriteDatabase databaseHelper = new FavouriteDatabase(this);
    private FirebaseAnalytics analytics;
    /**
     * Both keys are filled from string resources in onCreate, before the billing processor is
     * built with licenseKey.
     */
    String adProductKey = "";
    String licenseKey = "";
    ServiceConnection billingConnection = new SplashScreenBillingConnection(this);

    private void bindBillingService() {
        try {
            bindService(BillingIntents.getServiceIntent(), billingConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cached true in is_ads_removed only waits 1000 ms; a missing key or false runs the full
     * purchase query, which may overwrite the cache.
     */
    final void checkAdsRemoved() {
        Log.e("checkLoadAds: ", "in-app purchase");
        boolean isAdsRemoved;
        if (PrefsHelper.containsKey(getApplicationContext(), "is_ads_removed")) {
            isAdsRemoved = PrefsHelper.getBoolean(getApplicationContext(), "is_ads_removed");
            if (!isAdsRemoved) {
                checkPurchases(isAdsRemoved);
            } else {
                scheduleShortDelay();
            }
        } else {
            isAdsRemoved = false;
            checkPurchases(isAdsRemoved);
        }
    }

    final void navigateNext() {
        // With ads on and no interstitial ready it goes straight to SplashHomeActivity; a ready
        // interstitial is shown instead with a listener attached first. This activity is not
        // finished here.
        if (SharedState.shouldShowAds(this)) {
            if (!MainApplication.getInstance().isInterstitialReady()) {
                Intent intent = new Intent(this, SplashHomeActivity.class);
                startActivity(intent);
            } else {
                MainApplication.getInstance().interstitialAd.setAdListener(new SplashScreenAdListener(this));
                MainApplication.getInstance().interstitialAd.show();
            }
        } else {
            Intent intent = new Intent(this, Splash_MenuActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The 8000 ms path, used when ads must still be shown or the purchase state could not be read.
     */
    final void scheduleDelayedNavigation() {
        delayedTask = new SplashRunnable(this);
        handler.postDelayed(delayedTask, 8000);
    }

    /**
     * The 1000 ms path, used once the remove-ads purchase is confirmed or cached.
     */
    private void scheduleShortDelay() {
        delayedTask = new SplashScreenStartTask(this);
        handler.postDelayed(delayedTask, 1000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate and setContentView so the splash is
        // untitled and fullscreen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        analytics = FirebaseAnalytics.getInstance(Splash_screen.this);
        progressBar = findViewById(R.id.progressBar);
        loadingText = findViewById(R.id.tv_loading);
        loadingDots = findViewById(R.id.process_dots);

        adProductKey = getString(R.string.ads_product_key);
        licenseKey = getString(R.string.licenseKey);

        // The library reports back through this activity's IBillingHandler methods; the billing
        // service is bound separately for checkPurchases.
        billingProcessor = new com.anjlab.android.iab.v3.BillingProcessor(this, licenseKey, this);
        billingProcessor.initialize();
        bindBillingService();
        // The splash stays longer when ads are shown
        if (SharedState.shouldShowAds(this)) {
            delayedTask = new SplashScreenDelayTask(this);
            handler.postDelayed(delayedTask, 8000);
        } else {
            delayedTask = new SplashScreenRetryTask(this);
            handler.postDelayed(delayedTask, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a pending runnable from navigating after the activity is gone.
        paused = true;
        if (handler != null) {
            handler.removeCallbacks(delayedTask);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(delayedTask);
        }
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a fresh copy task on every resume; it copies only when the database file is
        // absent.
        new DatabaseCopyTask().execute("");

        if (!MainApplication.getInstance().isInterstitialReady()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        // Returning after a pause skips the remaining delay and navigates immediately.
        if (paused) {
            paused = false;
            navigateNext();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
        if (handler != null) {
            handler.removeCallbacks(delayedTask);
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
        Log.e("checkLoadAds:", "onBillingInitialized");
        Log.e("checkLoadAds:", "onBillingInitialized isPurchased --> " + billingProcessor.isPurchased(adProductKey));
    }

    @Override
    public void onProductPurchased(String productId, com.anjlab.android.iab.v3.TransactionDetails details) {
        Log.e("checkLoadAds: ", "onProductPurchased");
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("checkLoadAds: ", "onPurchaseHistoryRestored");
        Log.e("checkLoadAds: ", "onPurchaseHistoryRestored isPurchased --> " + billingProcessor.isPurchased(adProductKey));
    }

    // Queries owned in-app items and stores whether the remove-ads product was bought
    private void checkPurchases(boolean isAdsRemoved) {
        try {
            // API version 3 query for owned one-time items; RESPONSE_CODE 0 means success, and the
            // item, data and signature lists are parallel, matched by index.
            Bundle inAppBundle = billingService.getPurchases(3, this.getPackageName(), "inapp", null);
            int response = inAppBundle.getInt("RESPONSE_CODE");
            Log.e("checkLoadAds:", "response --> " + response);
            if (response == 0) {

                ArrayList<String> products = inAppBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = inAppBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = inAppBundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken = inAppBundle.getString("INAPP_CONTINUATION_TOKEN");

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    Log.e("checkLoadAds: ", "purchaseDataList --> " + purchaseData);
                }


                if (purchaseDataList.size() > 0) {
                    Log.e("checkLoadAds:", "load ads (purchased)");
                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String purchaseData = purchaseDataList.get(i);
                        String signature = signatures.get(i);
                        String sku = products.get(i);
                        // Only the product named by ads_product_key with a valid signature counts;
                        // e.g. with two owned items where item 1 matches and verifies,
                        // isAdsRemoved becomes true and the loop stops.
                        if (sku.equals(getString(R.string.ads_product_key))
                                && isPurchaseSignatureValid(purchaseData, signature)) {
                            isAdsRemoved = true;
                            break;
                        }
                        Log.e("checkLoadAds: ", "sku --> " + sku);
                    }

                    // The outcome is cached in is_ads_removed, so a true value lets
                    // checkAdsRemoved skip this query on the next launch.
                    if (isAdsRemoved) {
                        PrefsHelper.putBoolean(this, "is_ads_removed", true);
                        scheduleShortDelay();
                    } else {
                        PrefsHelper.putBoolean(this, "is_ads_removed", false);
                        scheduleDelayedNavigation();
                    }
                } else {
                    // With an empty purchase list, billingProcessor.isPurchased(adProductKey) decides
                    // instead.
                    Log.e("checkLoadAds: ", "billingProcessor --> " + billingProcessor);
                    if (billingProcessor != null) {
                        Log.e("checkLoadAds:", "isPurchased --> " + billingProcessor.isPurchased(adProductKey));
                        List<String> ownedList = new ArrayList<>();
                        ownedList.addAll(billingProcessor.listOwnedProducts());
                        ownedList.clear();
                        ownedList.addAll(billingProcessor.listOwnedSubscriptions());
                        for (int i = 0; i < ownedList.size(); i++) {
                            String sku = ownedList.get(i);
                            Log.e("checkLoadAds: ", "listOwnedSubscriptions list --> " + sku);
                        }
                        // A confirmed purchase takes the 1000 ms path; anything else stores false
                        // and waits 8000 ms.
                        if (billingProcessor.isPurchased(adProductKey)) {
                            PrefsHelper.putBoolean(this, "is_ads_removed", true);
                            scheduleShortDelay();
                        } else {
                            Log.e("checkLoadAds:", "isPurchased else load ads");
                            PrefsHelper.putBoolean(this, "is_ads_removed", false);
                            scheduleDelayedNavigation();
                        }
                    } else {
                        Log.e("checkLoadAds:", "billingProcessor else load ads");
                        PrefsHelper.putBoolean(this, "is_ads_removed", false);
                        scheduleDelayedNavigation();
                    }
                }
            } else {
                // A non-zero response leaves the cached preference unchanged and takes the 8000 ms
                // path.
                scheduleDelayedNavigation();
            }
        } catch (Exception e) {
            // Any exception, such as a null list from the bundle, also falls back to the 8000 ms
            // path.
            e.printStackTrace();
            scheduleDelayedNavigation();
        }
    }

    // Checks the purchase data against its signature using the app's license key
    private boolean isPurchaseSignatureValid(String purchaseData, String signature) {
        // Missing purchase data, a missing signature or an empty license key returns false before
        // any crypto work.
        if (purchaseData == null || signature == null || licenseKey == null || licenseKey.isEmpty()) {
            return false;
        }
        try {
            // The license key is read as a Base64 X.509 RSA public key; the signature, also
            // Base64, is checked as SHA1withRSA over the UTF-8 bytes of the purchase data.
            byte[] keyBytes = Base64.decode(licenseKey, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(purchaseData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The copy runs in doInBackground, off the UI thread.
     */
    public class DatabaseCopyTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // Because copyIfMissing catches its own exceptions, this returns true whenever it
            // returns; onPostExecute does nothing with the value.
            Boolean result = false;
            try {
                copyIfMissing();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        // Copies the bundled database from assets on first run
        @SuppressLint("SdCardPath")
        private void copyIfMissing() {
            try {
                File f = getDatabasePath("FlowerCrowndb.sql");
                Log.e("File of Local DataBase", "f  : " + f);
                // An existing file skips everything, so the copy happens only on first run or
                // after the file is deleted.
                if (!f.exists()) {
                    try {
                        databaseHelper.open();
                        databaseHelper.close();

                        System.out.println("Database is copying.....");
                        // The stream is published through the static field before copyDatabase(f)
                        // is called with only the target file.
                        databaseStream = getAssets().open("FlowerCrowndb.sql");
                        DatabaseCopier.copyDatabase(f);
                    } catch (Exception e) {
                        // A failed copy is only printed; the next resume tries again if the file
                        // is still absent.
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }
}
