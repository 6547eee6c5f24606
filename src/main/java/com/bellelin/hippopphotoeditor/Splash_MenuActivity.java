/*
 * Main menu screen whose camera, gallery, albums and more tiles lead to image capture, photo
 * picking, saved photos, or a more-apps or share action. Each open method checks its runtime
 * permission first; the answer comes back through onRequestPermissionsResult, which re-asks, shows
 * a settings prompt, or re-calls the open method for request code 1 (camera), 2 (gallery) or 3
 * (albums). Tiles are disabled when launching and re-enabled in onPause, so a double tap cannot
 * start two screens. Ad handling branches on SharedState.shouldShowAds, and choices reach later
 * screens through SharedState and PrefsHelper flags.
 */
package com.bellelin.hippopphotoeditor;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bellelin.hippopphotoeditor.ads.AdHelper;
import com.bellelin.hippopphotoeditor.custom.AdLoader;
import com.bellelin.hippopphotoeditor.share.PrefsHelper;
import com.bellelin.hippopphotoeditor.share.SharedState;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hsalf.smilerating.SmileRating;
import imagepicker.ImagePicker;

public class Splash_MenuActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = Splash_MenuActivity.class.getSimpleName();
    public static String[] urls = new String[]{
            "https://play.google.com/store/apps/developer?id=Sample+Developer"
    };
    /**
     * Static and taken from the first urls entry when the class loads; later changes to urls do
     * not update it.
     */
    public static String storeUrl = urls[0];
    LinearLayout adsLayout;
    ImageView appPromoView;
    /**
     * Set once the settings prompt for a never-ask-again denial has been shown; while it is true,
     * openCamera, openGallery and openMyPhotos do nothing.
     */
    boolean permissionDialogShown = false;
    private ImageView logoView;
    private RelativeLayout cameraLayout;
    private RelativeLayout galleryLayout;
    private RelativeLayout albumsLayout;
    private RelativeLayout moreLayout;
    private FirebaseAnalytics analytics;
    private String emptyText = "";
    private boolean cameraRequested = false;
    private boolean galleryRequested = false;
    private boolean albumsRequested = false;
    /**
     * Used as the settings prompt message; onClick overwrites it for each tile before the open
     * method runs, so it names the permission being asked for.
     */
    private String permissionMessage = "please allow permission for storage";

    /**
     * Returns true only if the camera permission is already held; otherwise it starts an
     * asynchronous request under the given code and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkCameraPermission(int permissionsCode) {
        boolean isAllow = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            isAllow = false;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    permissionsCode);
        }
        return isAllow;
    }

    // Requests storage access only when both read and write are denied
    private boolean checkStoragePermission(int permissionsCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    permissionsCode);
            return false;
        } else {
            return true;
        }
    }

    private void openMyPhotos() {
        try {
            // Uses request code 3, which onRequestPermissionsResult maps back to this method once
            // storage is granted.
            if (!permissionDialogShown && checkStoragePermission(3)) {
                if (!albumsRequested) {
                    albumsLayout.setEnabled(false);
                    // Stores the flag as the string true rather than a boolean, before
                    // MyPhotosActivity starts.
                    PrefsHelper.putString(this, "MY_PHOTO_FLAG", "true");
                    startActivity(new Intent(Splash_MenuActivity.this, MyPhotosActivity.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout; all four tiles
     * route their clicks to this activity's onClick.
     */
    private void initViews() {
        cameraLayout = findViewById(R.id.splash_camera);
        galleryLayout = findViewById(R.id.splash_gallery);
        albumsLayout = findViewById(R.id.splash_albums);
        moreLayout = findViewById(R.id.splash_more);
        logoView = findViewById(R.id.iv_logo);
        appPromoView = findViewById(R.id.iv_apppcenter);
        cameraLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        albumsLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    private void openCamera() {
        try {
            if (!permissionDialogShown && checkCameraPermission(1)) {
                if (!cameraRequested) {
                    // Disabled until onPause re-enables it, so a second tap while the picker opens
                    // is ignored.
                    cameraLayout.setEnabled(false);
                    // The picked or captured image comes back in onActivityResult.
                    ImagePicker.pickImage(this, "Select your image:");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGallery() {
        try {
            if (!permissionDialogShown && checkStoragePermission(2)) {
                if (!galleryRequested) {
                    // Marks that a photo flow has started before PhotoPickupActivity opens; the
                    // extra first_time is passed as the string true, not a boolean.
                    SharedState.hasPhoto = true;
                    PrefsHelper.putString(this, "SPLASH_GALLERY_FLAG", "true");
                    galleryLayout.setEnabled(false);
                    Intent intent = new Intent(this, PhotoPickupActivity.class);
                    intent.putExtra("first_time", "true");
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRatingDialog() {
        // Untitled dialog with a transparent window background, so only the custom layout's own
        // drawing is visible.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.choose_category_alert1);
        SmileRating smileView = dialog.findViewById(R.id.smile_rating);
        Button yesBtn = dialog.findViewById(R.id.btn_yes);
        Button noBtn = dialog.findViewById(R.id.btn_no);
        // The exit listener receives the dialog itself, while the yes button and the smiley
        // selection listeners get only this activity.
        noBtn.setOnClickListener(new SplashMenuExitListener(this, dialog));
        yesBtn.setOnClickListener(new SplashMenuUrlListener(this));
        smileView.setOnSmileySelectionListener(new SplashMenuRatingListener(this));
        dialog.show();
    }

    final void rateApp() {
        try {
            // Opens the store app page for this package; if no app handles that URI,
            // ActivityNotFoundException triggers the web page fallback.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private void shareApp() {

        Log.e("click", "share_app: ");
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            // Builds the message from the lowercased app name and this package's store page, with
            // the app name as subject.
            String shareMessage = "Download this amazing "
                    + getString(R.string.app_name).toLowerCase() + " app from play store\n\n\n";

            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n";
            shareMessage += "\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // A chooser lets the user pick the sharing app; any failure is only printed.
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "resultCode :" + resultCode);
        // Cancelled or failed picks are ignored; ImagePicker turns the request code and data into
        // a URI, and a null URI also stops here.
        if (resultCode == RESULT_OK) {
            Uri imageUri = ImagePicker.getImageUriFromResult(this, requestCode, resultCode, data);
            Log.e("TAG", "Camera uri==>" + imageUri);
            if (imageUri != null) {
                // The URI reaches CropActivity only through SharedState, not as an intent extra,
                // so it must be set before the start call.
                SharedState.imageUri = null;
                SharedState.hasPhoto = true;
                PrefsHelper.putString(this, "SPLASH_GALLERY_FLAG", "true");
                SharedState.imageUri = imageUri;
                startActivity(new Intent(this, CropActivity.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With ads on, back finishes at once when no interstitial is loaded, otherwise shows the
        // ad with its listener set first. With ads off, back does not finish but opens the rating
        // dialog.
        if (SharedState.shouldShowAds(getApplicationContext())) {
            if (!MainApplication.getInstance().isInterstitialReady()) {
                finish();
            } else {
                MainApplication.getInstance().interstitialAd.setAdListener(new SplashMenuAdListener(this));
                MainApplication.getInstance().interstitialAd.show();
            }
        } else {
            showRatingDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the four tiles stored in initViews.
        if (v == cameraLayout) {
            permissionMessage = "please allow permission for camera.";
            openCamera();
        } else if (v == galleryLayout) {
            permissionMessage = "please allow permission for storage.";
            openGallery();
        } else if (v == albumsLayout) {
            permissionMessage = "please allow permission for storage.";
            openMyPhotos();
        } else if (v == moreLayout) {
            if (SharedState.shouldShowAds(this)) {
                // With ads on, the more tile does nothing unless at least one of the two app lists
                // has entries; then it opens HomePageActivity with CLEAR_TOP and closes this menu.
                if (AdHelper.appList.size() > 0 || AdHelper.moreAppList.size() > 0) {
                    Intent intent = new Intent(this, HomePageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else {
                // With ads off, the more tile shares the app instead.
                shareApp();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_menu_splash);
        analytics = FirebaseAnalytics.getInstance(Splash_MenuActivity.this);
        adsLayout = findViewById(R.id.fmAds);
        // The display size is kept both in AdHelper statics and in preferences for other screens
        // to read.
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        AdHelper.screenHeight = display.getHeight();
        AdHelper.screenWidth = display.getWidth();
        // Each menu creation resets showface to the string false and drops any stored
        // background_image.
        PrefsHelper.putString(this, "showface", "false");
        PrefsHelper.removeKey(this, "background_image");
        PrefsHelper.putInt(this, "screen_height", AdHelper.screenHeight);
        PrefsHelper.putInt(this, "screen_width", AdHelper.screenWidth);
        initViews();
        // Ads start loading only when allowed; otherwise the ad container is removed from layout.
        if (SharedState.shouldShowAds(this)) {
            AdLoader.loadAds(this);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the setEnabled(false) from the open methods, so the tiles work again when the
        // user returns.
        galleryLayout.setEnabled(true);
        albumsLayout.setEnabled(true);
        cameraLayout.setEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int permissionsCode, @NonNull String[] permissionsList,
                                           @NonNull int[] results) {
        boolean isAllGranted = true;
        boolean isNeverAskChecked = false;

        // An empty permissions list means the request was interrupted, so nothing is decided.
        if (permissionsList.length == 0) {
            return;
        }

        // One denied result makes the whole request count as denied; e.g. storage with write
        // granted and read denied is not all granted.
        if (results.length > 0) {
            isAllGranted = true;
            for (int result : results) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
        }

        if (!isAllGranted) {
            for (String per :
                    permissionsList) {
                // Denied but still askable, so the request is sent again with the same code, once
                // even when both storage permissions match.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, per)) {
                    Log.e("denied", per);
                    if (permissionsCode == 1) {
                        ActivityCompat.requestPermissions(Splash_MenuActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                1);
                    } else if (permissionsCode == 2) {
                        ActivityCompat.requestPermissions(Splash_MenuActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                },
                                2);
                    } else if (permissionsCode == 3) {
                        ActivityCompat.requestPermissions(Splash_MenuActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                },
                                3);
                    }
                    // Stops checking the remaining permissions after one re-request for the code.
                    break;
                } else {
                    // No rationale and still not granted is how a never-ask-again denial shows; a
                    // permission granted in the same request is only logged.
                    if (ContextCompat.checkSelfPermission(this, per) == PackageManager.PERMISSION_GRANTED) {
                        Log.e("allowed", per);
                    } else {
                        Log.e("set to never ask again", per);
                        isNeverAskChecked = true;
                    }
                }
            }

            // Permission permanently denied: ask the user to grant it from settings
            if (isNeverAskChecked) {
                // Shown at most once while permissionDialogShown is false; setCancelable(false)
                // makes the user choose Ok or Cancel.
                if (!permissionDialogShown) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Splash_MenuActivity.this);
                    alertDialogBuilder.setTitle("Permissions Required");
                    alertDialogBuilder.setMessage(permissionMessage);
                    alertDialogBuilder.setPositiveButton("Ok", new SplashMenuSettingsListener(this));
                    alertDialogBuilder.setNegativeButton("Cancel", new SplashMenuDismissListener(this));
                    alertDialogBuilder.setCancelable(false);

                    alertDialogBuilder.create().show();
                    permissionDialogShown = true;
                }
            }
        } else {
            // All granted: re-runs the open method for the code, which now passes its permission
            // check and launches the screen.
            switch (permissionsCode) {
                case 1:
                    openCamera();
                    break;
                case 2:
                    openGallery();
                    break;
                case 3:
                    openMyPhotos();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts loading an interstitial if none is ready, so onBackPressed may have one to show.
        if (!MainApplication.getInstance().isInterstitialReady()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        if (SharedState.shouldShowAds(this)) {
            AdLoader.loadAds(this);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
        // The promo image shows the more-apps icon with ads on and the share icon with ads off,
        // matching what the more tile does in onClick.
        if (SharedState.shouldShowAds(getApplicationContext())) {
            appPromoView.setImageResource(R.drawable.ic_more_center);
            Log.e("TAG", " done: ");
        } else {
            appPromoView.setImageResource(R.drawable.ic_share_apps);
            moreLayout.setEnabled(true);
        }
    }
}
