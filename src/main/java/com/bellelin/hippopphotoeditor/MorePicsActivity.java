/*
 * Shows a list of other apps, fetched as JSON from a fixed endpoint or read from a copy cached in
 * preferences, and offers an in-app purchase that removes ads. onCreate picks the path: with a
 * network it runs FetchMoreAppsTask, whose onPostExecute caches the raw response and builds one
 * row per entry; without one, loadOfflineMoreApps rebuilds the rows from the cache and loads icons
 * only from Picasso's cache. Each entry is also appended to SharedState.optionList as an Option.
 * The BillingProcessor created in onCreate gets activity results first, and a completed purchase
 * stores is_ads_removed and hides the banner and the remove-ads button.
 */
package com.bellelin.hippopphotoeditor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellelin.hippopphotoeditor.ads.AdHelper;
import com.bellelin.hippopphotoeditor.model.Option;
import com.bellelin.hippopphotoeditor.network.WebService;
import com.bellelin.hippopphotoeditor.share.NetworkUtils;
import com.bellelin.hippopphotoeditor.share.PrefsHelper;
import com.bellelin.hippopphotoeditor.share.SharedState;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MorePicsActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener, com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler {
    public static Boolean adsEnabled = true;
    /**
     * Static and overwritten by each onCreate; loadOfflineMoreApps checks it for isFinishing.
     */
    public static MorePicsActivity instance;
    /**
     * Static view reference shared by onClick and hideAds, rebound each time onCreate runs.
     */
    public static ImageView removeAdsButton;
    private AdView adView;
    private FirebaseAnalytics analytics;
    private ImageView backButton;
    private boolean isActive;
    /**
     * Shown by FetchMoreAppsTask.onPreExecute and dismissed in onPostExecute or onPause, whichever
     * comes first.
     */
    private ProgressDialog loadingDialog;
    private LinearLayout moreAppsContainer;
    com.anjlab.android.iab.v3.BillingProcessor billPr;
    Animation shakeAnim;
    /**
     * Filled from R.string.ads_product_key in onCreate.
     */
    String skuRemoveAds = "";
    String isGoogle_Licence_key = "";
    ProgressDialog pd;

    /**
     * Fetches the list off the main thread, then builds the rows on the main thread; the arguments
     * passed to execute() are ignored because the endpoint is fixed.
     */
    public class FetchMoreAppsTask extends AsyncTask<String, Void, Void> {
        final MorePicsActivity activity = MorePicsActivity.this;
        // Stays empty when the fetch throws, so the kept list shows instead.
        String urlResponse = "";

        @Override
        protected Void doInBackground(String... urls) {
            try {
                URL url = new URL("http://admin.appstudio.example/art_work/api/moreApp/10".replaceAll(" ", "%20"));
                this.urlResponse = WebService.fetchUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user stays on the loading screen until
            // onPostExecute or onPause dismisses it.
            MorePicsActivity.this.loadingDialog = ProgressDialog.show(MorePicsActivity.this, "", "Loading...", false, false);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog closes even when the JSON turns out to be
            // malformed.
            MorePicsActivity.this.loadingDialog.dismiss();
            try {
                Log.e("Tag-->RESPONSE", "" + this.urlResponse);
                // An empty string covers both a failed fetch and an empty body; both fall back to
                // the cached list.
                if (this.urlResponse.equals("")) {
                    MorePicsActivity.this.loadOfflineMoreApps();
                    return;
                }
                // Cached before parsing, so a body that later fails to parse is still what
                // loadOfflineMoreApps will read.
                PrefsHelper.putString(MorePicsActivity.this, "offline_morepics_api", this.urlResponse);
                JSONArray jsonArray = new JSONObject(this.urlResponse).getJSONArray("data");
                // Clearing first means a second load replaces the rows instead of appending to
                // them.
                MorePicsActivity.this.moreAppsContainer.removeAllViews();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Log.e("JsonArray", "" + jsonArray.get(i));
                    JSONObject row_object = jsonArray.getJSONObject(i);
                    Log.e("row_object", "" + row_object);
                    String dImage = row_object.getString("icon");
                    Log.e("TAG", "icon :" + row_object.getString("icon"));
                    String packageName = row_object.getString("package_name");
                    View convertView = MorePicsActivity.this.getLayoutInflater().inflate(R.layout.more_app_rowview, null);
                    ProgressBar progressBarMoresApp = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    ImageView appImage = (ImageView) convertView.findViewById(R.id.app_image);
                    TextView appName = (TextView) convertView.findViewById(R.id.app_name);
                    TextView tvDescription = (TextView) convertView.findViewById(R.id.tv_decription);
                    ViewGroup.LayoutParams params = appImage.getLayoutParams();
                    double width = SharedState.screenWidth;
                    // Icon height and width are both 18% of the screen width; for example, a width
                    // of 1080 gives (int) 194.4 = 194 px.
                    params.height = (int) (0.18d * width);
                    appImage.getLayoutParams().width = (int) (((double) SharedState.screenWidth) * 0.18d);
                    Option option = new Option();
                    option.setValue(dImage);
                    option.setLabel(row_object.getString("name"));
                    option.setExtra(packageName);
                    // Every entry is appended, including the hidden row for this app; the list is
                    // only added to here, never cleared.
                    SharedState.optionList.add(option);
                    // The view id is the entry's JSON index, and hidden rows still take one, so
                    // ids follow JSON positions.
                    convertView.setId(i);
                    // The entry for this app itself is added as a GONE row, so it takes no space
                    // but keeps its index.
                    if (MorePicsActivity.this.getApplicationContext().getPackageName().equals(packageName)) {
                        convertView.setVisibility(View.GONE);
                    } else {
                        // Uses Picasso's default policy, which may hit the network; the callback
                        // receives the row's progress bar.
                        Picasso.with(MorePicsActivity.this).load(dImage).into(appImage, new ProgressHidingCallback(this, progressBarMoresApp));
                        appName.setText(row_object.getString("name"));
                        tvDescription.setText(row_object.getString("short_description"));
                        convertView.setOnClickListener(new PositionClickListener(this, i));
                    }
                    MorePicsActivity.this.moreAppsContainer.addView(convertView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProductPurchased(String productId, com.anjlab.android.iab.v3.TransactionDetails details) {
        ProgressDialog progressDialog = this.pd;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.pd.dismiss();
        }
        Log.e("onProductPurchased", "Purchased");
        PrefsHelper.putBoolean(this, "is_ads_removed", true);
        hideAds();
        SharedState.showDialog(this, getString(R.string.app_name), getString(R.string.remove_ads_msg));
    }

    /**
     * Billing errors, restored history and initialization get no reaction from this activity.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == this.backButton) {
            onBackPressed();
        } else if (v == removeAdsButton) {
            showRemoveAdsDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs only when this returns true; otherwise the activity never sets a content
        // view.
        if (SharedState.restartIfPermissionDenied(this)) {
            setContentView(R.layout.activity_more_pics);
            this.analytics = FirebaseAnalytics.getInstance(this);
            instance = this;
            this.moreAppsContainer = (LinearLayout) findViewById(R.id.ll_app_view);
            this.backButton = (ImageView) findViewById(R.id.iv_back_more_pics);
            removeAdsButton = (ImageView) findViewById(R.id.iv_remove_Ads);
            AdHelper.loadBannerAd(this, this.adView);
            this.backButton.setOnClickListener(this);
            removeAdsButton.setOnClickListener(this);
            // With no network the cached list is used right away, and the loading dialog never
            // appears.
            if (NetworkUtils.isNetworkAvailable(this)) {
                new FetchMoreAppsTask().execute();
            } else {
                loadOfflineMoreApps();
            }
            // This activity is the billing handler, so purchase results come back through
            // onProductPurchased.
            this.billPr = new com.anjlab.android.iab.v3.BillingProcessor(this, this.isGoogle_Licence_key, this);
            this.billPr.initialize();
            this.skuRemoveAds = getString(R.string.ads_product_key);
            this.isGoogle_Licence_key = getString(R.string.licenseKey);
            // When ads are shown, the remove-ads button appears and shakes once, since a repeat
            // count of 0 plays the animation a single time; the return skips the GONE line below.
            if (SharedState.shouldShowAds(this)) {
                AdHelper.loadBannerAd(instance, this.adView);
                removeAdsButton.setVisibility(View.VISIBLE);
                this.shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
                this.shakeAnim.setRepeatCount(0);
                removeAdsButton.startAnimation(this.shakeAnim);
                return;
            }
            removeAdsButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.isActive = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from outliving the activity window; onPostExecute
        // calls dismiss again later.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!SharedState.isRestarting) {
            SharedState.isRestarting = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.isActive = false;
    }

    /**
     * Rebuilds the rows from the response last cached under offline_morepics_api, following the
     * same row rules as the online path, but loads icons only from Picasso's cache.
     */
    private void loadOfflineMoreApps() {
        String offline_moreapp = PrefsHelper.getString(this, "offline_morepics_api");
        Log.e("TAG", "offline_morepics :" + offline_moreapp);
        // With nothing cached there is nothing to show, so a non-cancelable alert appears instead.
        if (PrefsHelper.getString(this, "offline_morepics_api").equals("")) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("Alert!");
            builder.setMessage("Check Internet Connection and try again.");
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.yes, new FinishActivityListener(this));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            // Showing a dialog on a finishing activity throws a BadTokenException, so the alert is
            // skipped in that case.
            if (!instance.isFinishing()) {
                builder.show();
            }
            return;
        }
        try {
            JSONArray jsonArray = new JSONObject(offline_moreapp).getJSONArray("data");
            this.moreAppsContainer.removeAllViews();
            for (int i = 0; i < jsonArray.length(); i++) {
                Log.e("JsonArray", "" + jsonArray.get(i));
                JSONObject row_object = jsonArray.getJSONObject(i);
                Log.e("row_object", "" + row_object);
                String dImage = row_object.getString("icon");
                Log.e("TAG", "icon :" + row_object.getString("icon"));
                String packageName = row_object.getString("package_name");
                View view = getLayoutInflater().inflate(R.layout.more_app_rowview, null);
                ProgressBar progressBarMoresApp = (ProgressBar) view.findViewById(R.id.progressBar);
                ImageView appImage = (ImageView) view.findViewById(R.id.app_image);
                TextView appName = (TextView) view.findViewById(R.id.app_name);
                TextView tvDescription = (TextView) view.findViewById(R.id.tv_decription);
                ViewGroup.LayoutParams params = appImage.getLayoutParams();
                double width = SharedState.screenWidth;
                params.height = (int) (0.18d * width);
                appImage.getLayoutParams().width = (int) (((double) SharedState.screenWidth) * 0.18d);
                Option option = new Option();
                option.setValue(dImage);
                option.setLabel(row_object.getString("name"));
                option.setExtra(packageName);
                SharedState.optionList.add(option);
                view.setId(i);
                if (getApplicationContext().getPackageName().equals(packageName)) {
                    view.setVisibility(View.GONE);
                } else {
                    // The OFFLINE policy serves icons only from Picasso's caches; an icon never
                    // fetched before fails to load.
                    Picasso.with(this).load(dImage).networkPolicy(NetworkPolicy.OFFLINE).into(appImage, new HideProgressCallback(this, progressBarMoresApp));
                    appName.setText(row_object.getString("name"));
                    tvDescription.setText(row_object.getString("short_description"));
                    view.setOnClickListener(new OpenDrawListener(this, i));
                }
                this.moreAppsContainer.addView(view);
            }
        } catch (JSONException e) {
            // A malformed cached entry ends the list and says so
            e.printStackTrace();
            SharedState.showDialog(this, getString(R.string.app_name), getString(R.string.something_wrong));
        }
    }

    /**
     * Asks the user to confirm the purchase through a non-cancelable dialog when billing exists;
     * otherwise it closes pd and reports a generic error.
     */
    private void showRemoveAdsDialog() {
        if (this.billPr != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.app_name).setMessage(getString(R.string.remove_ad_msg)).setPositiveButton(getString(R.string.yes), new ProcessClickListener(this)).setNegativeButton(getString(R.string.no), new CancelProgressListener(this)).setCancelable(false);
            builder.create().show();
            return;
        }
        Log.e("TAG", "onClick: billPr == null");
        ProgressDialog progressDialog = this.pd;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.pd.dismiss();
        }
        SharedState.showDialog(this, getString(R.string.app_name), getString(R.string.something_wrong));
    }

    private void hideAds() {
        // Needs R.id.adView in the current layout and removeAdsButton bound by onCreate; otherwise
        // findViewById returns null and this throws.
        findViewById(R.id.adView).setVisibility(View.GONE);
        removeAdsButton.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor sees each result first, and only results it does not handle reach
        // the default handling.
        if (this.billPr == null || !this.billPr.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
