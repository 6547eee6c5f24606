/*
 * Screen that lists image files saved under the public hippop/Images directory and switches
 * between an all-photos tab and a favourites tab, each shown as a fragment in simpleFrameLayout.
 * onCreate wires the views, fills the static photoFiles list from disk and shows MyPhotosFragment.
 * A tab tap restyles both tabs, records selectedTab, shows a modal progress dialog and posts a
 * load runnable two seconds later on handler. onPause drops the dialog and every pending runnable,
 * and onResume rebuilds the fragment for selectedTab. photoFiles is public and static, so any
 * reader sees the result of the last loadPhotos call.
 */
package com.bellelin.hippopphotoeditor;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bellelin.hippopphotoeditor.ads.AdHelper;
import com.bellelin.hippopphotoeditor.fragment.FavouriteFragment;
import com.bellelin.hippopphotoeditor.fragment.ImageFileFilter;
import com.bellelin.hippopphotoeditor.fragment.MyPhotosFragment;
import com.bellelin.hippopphotoeditor.share.SharedState;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyPhotosActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the image files from the last loadPhotos call, sorted by path in descending order; it
     * is cleared on each call and left empty when the directory is missing.
     */
    public static ArrayList<File> photoFiles = new ArrayList<>();
    public static String currentPath = "";
    FragmentTransaction fragmentTransaction;
    private FirebaseAnalytics analytics;
    private int permissionRequestCode = 23;
    private File[] fileArray;
    private ImageView backButton;
    private AdView adView;
    private TextView allTab;
    private TextView favTab;
    private ImageView deleteButton;
    /**
     * Filled by checkPermissions with each permission that is still not granted, and cleared at
     * the start of every check so entries never pile up.
     */
    private List<String> neededPermissions = new ArrayList<>();
    Fragment currentFragment = null;
    /**
     * Built with the looper of the thread that creates the activity, the main thread; both tab
     * loads are posted here, so onPause can remove them all at once.
     */
    private Handler handler = new Handler();
    /**
     * Empty until a tab is tapped, then "photo" or "fav"; onResume rebuilds a fragment only when
     * it is non-empty.
     */
    private String selectedTab = "";
    boolean wasPaused = false;
    ProgressDialog progressDialog;

    /**
     * Collects the storage-write and camera permissions that are missing into neededPermissions
     * and returns true only when both are granted; it only checks and never requests them.
     */
    private boolean checkPermissions() {
        neededPermissions.clear();
        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.CAMERA);
        }

        Log.e("TAG", "listPermissionsNeeded===>" + neededPermissions);

        // Check all needed permissions
        if (!neededPermissions.isEmpty()) {
            return false;
        }
        return true;

    }

    /**
     * Lists files in the public hippop/Images directory through ImageFileFilter and refills
     * photoFiles. The delete button is enabled at full alpha only when at least one file was
     * found; a missing or empty directory dims it to half alpha and disables it.
     */
    private void loadPhotos() {
        File newPicturesDir = new File(Environment.getExternalStoragePublicDirectory("hippop/Images"), "");
        photoFiles.clear();
        if (newPicturesDir.exists()) {
            fileArray = newPicturesDir.listFiles(new ImageFileFilter());
            if (fileArray.length > 0) {
                deleteButton.setAlpha(1f);
                deleteButton.setEnabled(true);
                for (int i = 0; i < fileArray.length; ++i) {
                    BitmapFactory.decodeFile(fileArray[i] + "");
                    photoFiles.add(fileArray[i]);
                }
                // File compares abstract paths, so reverseOrder puts them in descending path
                // order, e.g. b.jpg before a.jpg.
                Collections.sort(photoFiles, Collections.reverseOrder());
            } else {
                deleteButton.setAlpha(0.5f);
                deleteButton.setEnabled(false);
            }
        } else {
            deleteButton.setAlpha(0.5f);
            deleteButton.setEnabled(false);
        }
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The slide animation is set after finish so it applies to this screen's exit.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Routes taps: back leaves the screen, and each tab highlights itself, dims the other, records
     * selectedTab and shows the blocking dialog before its fragment load runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_my_photos:
                onBackPressed();
                break;

            case R.id.tvAll:
                // Both calls only ask the VM for a collection before the new load; it may ignore
                // them.
                System.gc();
                Runtime.getRuntime().gc();
                allTab.setTextColor(getResources().getColor(R.color.white));
                allTab.setBackgroundResource(R.drawable.back_txt_left_selected);
                favTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                favTab.setBackgroundResource(R.drawable.back_txt_right_unselected);

                selectedTab = "photo";

                // progressDialog is created at the end of onCreate, and taps can only arrive after
                // onCreate returns, so it is set by the time this runs.
                progressDialog.show();
                // 2 * 1000 gives a 2000 ms delay; if the screen pauses first, onPause removes this
                // runnable before it runs.
                handler.postDelayed(new MyPhotosLoadRunnable(this), 2 * 1000);
                break;
            case R.id.tvFav:
                System.gc();
                Runtime.getRuntime().gc();
                favTab.setTextColor(getResources().getColor(R.color.white));
                favTab.setBackgroundResource(R.drawable.back_txt_right_selected);
                allTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                allTab.setBackgroundResource(R.drawable.back_txt_left_unselected);

                selectedTab = "fav";

                progressDialog.show();
                handler.postDelayed(new MyPhotosReloadRunnable(this), 2 * 1000);
                break;
        }
    }

    /**
     * Sets the layout first so findViewById works. The rest of the setup runs only when
     * SharedState.restartIfNoStorageAccess returns true; otherwise the views, listeners and
     * progressDialog stay null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photos);
        analytics = FirebaseAnalytics.getInstance(this);

        if (SharedState.restartIfNoStorageAccess(this)) {
            backButton = (ImageView) findViewById(R.id.iv_back_my_photos);
            deleteButton = (ImageView) findViewById(R.id.iv_all_delete);
            allTab = (TextView) findViewById(R.id.tvAll);
            favTab = (TextView) findViewById(R.id.tvFav);
            allTab.setOnClickListener(this);
            favTab.setOnClickListener(this);

            checkPermissions();

            AdHelper.loadBannerAd(this, adView);
            setClickListeners();

            analytics = FirebaseAnalytics.getInstance(this);

            loadPhotos();
            // Shows the all-photos fragment after photoFiles has been filled, before any tab is
            // tapped.
            showFragment(MyPhotosFragment.newInstance());
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the back key and outside taps cannot close it while a load is
            // pending.
            progressDialog.setCancelable(false);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedState.isRestarting = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Acts only while a tab load is pending, which is when the dialog is showing. It closes
        // the dialog, sets wasPaused and clears every queued callback, since
        // removeCallbacksAndMessages(null) matches all of them.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            wasPaused = true;
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only results for permissionRequestCode and checks only the first grant result: a
        // grant does nothing, while a denial or an empty result shows a toast.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load that a pause cancelled is redone below, so the next tab tap must not skip its own.
        wasPaused = false;

        // Empty means no tab was tapped yet, so the fragment from onCreate stays; any other value
        // than "photo" gets FavouriteFragment.
        if (!selectedTab.equals("")) {
            if (selectedTab.equals("photo")) {
                currentFragment = MyPhotosFragment.newInstance();
                showFragment(currentFragment);
            } else {
                currentFragment = FavouriteFragment.newInstance();
                showFragment(currentFragment);
            }
        }

    }

    /**
     * Replaces whatever is in simpleFrameLayout with the given fragment using the open transition;
     * the transaction is kept in the fragmentTransaction field, and commit applies it
     * asynchronously.
     */
    void showFragment(Fragment fragment) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.simpleFrameLayout, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

}
