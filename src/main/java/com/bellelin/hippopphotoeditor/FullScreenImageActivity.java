/*
 * Shows image files in a swipeable full-screen pager and lets the user share, delete or favourite
 * the image on the current page. onCreate runs a SharedState access check, and only if it passes
 * does initialize fill imageList, from a folder on external storage or from the FavouriteDatabase
 * rows depending on SharedState.myPhotosTag, before initViews hands that list to
 * ImagePagerAdapter. Every action reads the file at viewPager.getCurrentItem() from imageList, so
 * list order and page order must match. Favourite state travels through SharedState.outputPath,
 * the database and the visibility of favButton and unfavButton, which dialog listeners built here
 * with this activity also read and set.
 */
package com.bellelin.hippopphotoeditor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bellelin.hippopphotoeditor.adapter.ImagePagerAdapter;
import com.bellelin.hippopphotoeditor.ads.AdHelper;
import com.bellelin.hippopphotoeditor.database.FavouriteDatabase;
import com.bellelin.hippopphotoeditor.fragment.ImageFileFilter;
import com.bellelin.hippopphotoeditor.share.PrefsHelper;
import com.bellelin.hippopphotoeditor.share.SharedState;
import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class FullScreenImageActivity extends Activity implements View.OnClickListener {
    ViewPager viewPager;
    ImagePagerAdapter pagerAdapter;
    /**
     * Package-private so dialog listeners such as UnfavoriteCancelListener can switch them; after
     * each change the code leaves one of the pair visible and the other gone.
     */
    ImageView favButton, unfavButton;
    private ImageView facebookButton, instagramButton, emailButton, whatsappButton, shareButton, closeButton, deleteButton;
    private TextView currentPageText, totalPageText ;
    private RelativeLayout pagerIndicator;
    private LinearLayout favoriteLayout ;
    /**
     * Stays null when the images folder does not exist, which loadImagesFromStorage checks before
     * copying.
     */
    private File[] imageFiles;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private FirebaseAnalytics analytics;
    private AdView adView;
    /**
     * Package-private so dialog listeners can query favourites through the activity.
     */
    FavouriteDatabase database;
    /**
     * Source of every page and every share or favourite action; initViews passes this exact
     * reference to the adapter, so any reassignment must happen before initViews runs.
     */
    ArrayList<File> imageList = new ArrayList<File>();
    /**
     * Holds favourite files in cursor order; loadImagesFromDatabase copies them into imageList in
     * reverse.
     */
    private ArrayList<File> dbFiles = new ArrayList<>();
    private String currentPath;
    private Cursor cursor;

    /**
     * Lists the hippop/Images folder on external storage through ImageFileFilter and appends the
     * matches to imageList; when the folder is missing or has no matches, imageList is left as it
     * was and the pager gets no pages.
     */
    private void loadImagesFromStorage() {
        File directory = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "hippop" + File.separator + "Images");
        Log.e("TAG", "PATH ===>"+ directory);
        if (directory.exists()) {
            imageFiles = directory.listFiles(new ImageFileFilter());
        }
        if (imageFiles != null && imageFiles.length > 0) {
            // File's natural order compares path names, so the reverse sort below orders by name,
            // e.g. b.jpg ahead of a.jpg.
            for (int i = 0; i < imageFiles.length; i++) {
                imageList.add(imageFiles[i]);
            }
            // Newest files first
            Collections.sort(imageList, Collections.reverseOrder());
        }
        System.gc();
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        unfavButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
    }
    /**
     * Finds the views, sizes the two bars, registers the share callback and chooses the first
     * page: page 0 when the intent carries the "avairy" extra, otherwise SharedState.filterIndex
     * for the storage folder or SharedState.fragmentCount for favourites.
     */
    private void initViews() {
        viewPager =  findViewById(R.id.viewpager);
        deleteButton = findViewById(R.id.iv_delete_pager_items);
        closeButton = findViewById(R.id.iv_close_pager);
        currentPageText = findViewById(R.id.tv_current_page);
        totalPageText = findViewById(R.id.tv_total_page);
        pagerAdapter = new ImagePagerAdapter(this, imageList);
        pagerIndicator =  findViewById(R.id.ll_pager_indicator);
        favoriteLayout =  findViewById(R.id.favorite_layout);
        favButton = findViewById(R.id.iv_fav);
        unfavButton = findViewById(R.id.iv_unfav);
        int screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        // Top and bottom bars each take 11% of the screen height
        int layoutHeight = (int) (0.11 * screenHeight);
        // On a 1920 px tall screen this gives 0.11 * 1920 = 211.2, cast down to 211 px for each
        // bar.
        pagerIndicator.getLayoutParams().height = layoutHeight;
        favoriteLayout.getLayoutParams().height = layoutHeight;
        facebookButton =  findViewById(R.id.iv_facebook_share);
        instagramButton =  findViewById(R.id.iv_instagram_share);
        emailButton =  findViewById(R.id.iv_email_share);
        whatsappButton =  findViewById(R.id.iv_whatsup_share);
        shareButton =  findViewById(R.id.iv_share_image);
        shareDialog = new ShareDialog(this);
        // The callback manager is created and registered here because onActivityResult forwards
        // every result to it and the dialog reports through FacebookShareCallback.
        callbackManager = CallbackManager.Factory.create();
        shareDialog.registerCallback(callbackManager, new FacebookShareCallback(this));
        // The adapter is set before setCurrentItem so the pager has pages to move to when the
        // start index is applied.
        viewPager.setAdapter(pagerAdapter);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("avairy")) {
            viewPager.setCurrentItem(0);
        } else {
            if (SharedState.myPhotosTag.equalsIgnoreCase("MyPhotosFragment")) {
                viewPager.setCurrentItem(SharedState.filterIndex);
            } else {
                viewPager.setCurrentItem(SharedState.fragmentCount);
            }
        }
        Animation bottomUpAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        pagerIndicator.startAnimation(bottomUpAnimation);
        // Pads counts below ten with a zero: 7 images shows "07", 12 shows "12".
        if (imageList.size()<10){
            totalPageText.setText( "0" + String.valueOf(imageList.size()));
        }
        else {
            totalPageText.setText(String.valueOf(imageList.size()));
        }

        viewPager.addOnPageChangeListener(new FullScreenPageListener(this));
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("avairy")) {
            Log.e("ATG", "back in draw");
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else {
            Log.e("ATG", "back in menu");
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (view == deleteButton) {
            confirmDelete(viewPager.getCurrentItem());
        } else if (view == instagramButton) {
            // Sends only to the named package when it is installed; otherwise the store listing
            // for it opens instead.
            boolean installed = isAppInstalled("com.instagram.android");
            Uri imageUri = FileProvider.getUriForFile(this, "com.example.hippopphotoeditor.provider", imageList.get(viewPager.getCurrentItem()));
            if (installed) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.setPackage("com.instagram.android");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Make magic pic with " + "\n\n https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                try {
                    startActivity(shareIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android")));
                }
            }
        } else if (view == facebookButton) {
            try {
                if (isAppInstalled("com.facebook.katana")) {
                    Uri imageUri = FileProvider.getUriForFile(FullScreenImageActivity.this, "com.example.hippopphotoeditor.provider", imageList.get(viewPager.getCurrentItem()));
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setPackage("com.facebook.katana");
                    intent.putExtra(Intent.EXTRA_TEXT, "Make magic pic with " + "\n\n https://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intent.setType("image/jpeg");
                    // Grants the receiving app read access to the content URI; without it the
                    // target could not open the image.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } else {
                    try {
                        // Tries the market: scheme first and falls back to the web store address
                        // when no app handles it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=com.facebook.katana")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id=com.facebook.katana")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == emailButton) {
            Uri imageUri = FileProvider.getUriForFile(this, "com.example.hippopphotoeditor.provider", imageList.get(viewPager.getCurrentItem()));
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle mail.
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.setData(Uri.parse("mailto:"));
            email.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getResources().getString(R.string.app_namee));
            email.putExtra(Intent.EXTRA_TEXT, "Make magic pic with " + "\n\n https://play.google.com/store/apps/details?id=" + getPackageName());
            email.putExtra(Intent.EXTRA_STREAM, imageUri);
            email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(Intent.createChooser(email, "Send mail..."));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        } else if (view == whatsappButton) {
            if (isAppInstalled("com.whatsapp")) {
                Uri imageUri = FileProvider.getUriForFile(this, "com.example.hippopphotoeditor.provider", imageList.get(viewPager.getCurrentItem()));
                Log.e("TAG", "iv_whatsup_share");
                Intent intentWhatsApp = new Intent(Intent.ACTION_SEND);
                intentWhatsApp.setType("image/jpeg");
                intentWhatsApp.setPackage("com.whatsapp");
                intentWhatsApp.putExtra(Intent.EXTRA_TEXT, "Make magic pic " + getApplicationContext().getResources().getString(R.string.app_namee) + "\n\n https://play.google.com/store/apps/details?id=" + getPackageName());
                intentWhatsApp.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                startActivity(intentWhatsApp);
            } else {
                Toast.makeText(getApplicationContext(), "Whatsapp have not been installed", Toast.LENGTH_SHORT).show();
            }
        } else if (view == shareButton) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getResources().getString(R.string.app_namee));
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_TEXT, "Make magic pic with " + "\n\n https://play.google.com/store/apps/details?id=" + getPackageName());
            // A content URI that the receiver may read: a file URI may not leave the app.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.example.hippopphotoeditor.provider", imageList.get(viewPager.getCurrentItem())));
            startActivity(Intent.createChooser(share, "Share Image"));
        } else if (view == favButton) {
            // favButton is the one shown while the image is a favourite; the swap here runs first,
            // so toggleFavorite, which branches on favButton's visibility, takes its removal path.
            favButton.setVisibility(View.GONE);
            unfavButton.setVisibility(View.VISIBLE);
            toggleFavorite();
        } else if (view == unfavButton) {
            // Showing favButton before the call makes toggleFavorite take its add path.
            favButton.setVisibility(View.VISIBLE);
            unfavButton.setVisibility(View.GONE);
            toggleFavorite();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String flag = PrefsHelper.getString(this, "MY_PHOTO_FLAG");
        if (flag.equals("false")) {
            if (SharedState.restartIfPermissionDenied(this)) {
                setContentView(R.layout.activity_full_screen_image);
                initialize();
            }
        } else if (SharedState.restartIfNoStorageAccess(this)) {
            setContentView(R.layout.activity_full_screen_image);
            initialize();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedState.isRestarting = false;
        try {
            clearCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!SharedState.isRestarting) {
            SharedState.isRestarting = false;
            updateFavoriteState();
        }
    }

    /**
     * Publishes the current page's path in SharedState.outputPath and looks it up in the database;
     * a case-insensitive match means a favourite and shows favButton, anything else shows
     * unfavButton. Requires imageList to hold an entry at the pager's current index.
     */
    final void updateFavoriteState() {
        SharedState.outputPath = String.valueOf(imageList.get(viewPager.getCurrentItem()));
        String findPath = database.findPath(SharedState.outputPath);
        if (SharedState.outputPath.equalsIgnoreCase(findPath)) {
            favButton.setVisibility(View.VISIBLE);
            unfavButton.setVisibility(View.GONE);
        } else {
            favButton.setVisibility(View.GONE);
            unfavButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds imageList from the image_path column of every row FavouriteDatabase.getAll returns.
     * Each path becomes an absolute File, and a file that does not exist is created empty. With
     * rows A, B, C the pager shows C, B, A. The cursor is closed whether or not any row was read.
     */
    private void loadImagesFromDatabase() {
        imageList.clear();
        // A fresh list replaces the cleared one; this must happen before initViews gives imageList
        // to the adapter.
        imageList = new ArrayList<>();
        cursor = database.getAll();
        // moveToFirst is false for an empty table, so imageList stays empty and the cursor is just
        // closed.
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    currentPath = cursor.getString(cursor.getColumnIndex("image_path"));
                    Log.e("PATH------", "" + cursor.getString(cursor.getColumnIndex("image_path")));
                    File imageFile = new File(currentPath).getAbsoluteFile();
                    if (!imageFile.exists()) {
                        try {
                            imageFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    dbFiles.add(imageFile);
                } while (cursor.moveToNext());
            }
            // Most recently added favourites first
            for (int i = dbFiles.size() - 1; i >= 0; i--) {
                imageList.add(dbFiles.get(i));
            }
        }
        cursor.close();
    }

    /**
     * The "MyPhotosFragment" tag selects the storage folder; any other tag selects the favourites
     * table.
     */
    private void loadImages() {
        if (SharedState.myPhotosTag.equalsIgnoreCase("MyPhotosFragment")) {
            loadImagesFromStorage();
        } else {
            loadImagesFromDatabase();
        }
    }

    /**
     * Order matters: images load before initViews builds the adapter and picks the first page, and
     * the views exist before setClickListeners and the delete-button state below use them.
     * Re-enables DrawActivity.saveButton when it is set.
     */
    private void initialize() {
        System.gc();
        Runtime.getRuntime().gc();
        analytics = FirebaseAnalytics.getInstance(this);
        database = new FavouriteDatabase(this);
        analytics = FirebaseAnalytics.getInstance(this);
        if (DrawActivity.saveButton != null) {
            DrawActivity.saveButton.setEnabled(true);
        }
        loadImages();
        initViews();
        setClickListeners();
        analytics = FirebaseAnalytics.getInstance(this);
        AdHelper.loadBannerAd(this,adView);
        // Deleting is allowed only for the storage folder; for favourites the button is dimmed to
        // half opacity and disabled.
        if (SharedState.myPhotosTag.equalsIgnoreCase("MyPhotosFragment")) {
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setAlpha(.5f);
            deleteButton.setEnabled(false);
        }
    }

    /**
     * Treats a package as installed when PackageManager returns its info; NameNotFoundException
     * means it is absent.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Acts on the button state onClick has just swapped. With favButton visible it decodes the
     * current file into SharedState.mainBitmap and adds its path to the database. Otherwise, in
     * the favourites view it asks first, with RemoveImageListener and UnfavoriteCancelListener
     * handling the answers; in any other view it removes the path at once and resets the buttons
     * from the database.
     */
    public void toggleFavorite() {
        if (favButton.getVisibility() == View.VISIBLE) {
            SharedState.outputPath = String.valueOf(imageList.get(viewPager.getCurrentItem()));
            SharedState.mainBitmap = BitmapFactory.decodeFile(String.valueOf(imageList.get(viewPager.getCurrentItem())));
            database.addImage(null, SharedState.outputPath);
            Log.e("count", "" + database.getCount());
        } else {
            SharedState.outputPath = String.valueOf(imageList.get(viewPager.getCurrentItem()));
            if (SharedState.myPhotosTag.equalsIgnoreCase("FavouriteFragment")) {
                if (unfavButton.getVisibility() == View.VISIBLE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialog);
                    builder.setMessage("Are you sure you want to unfavorite it ?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new RemoveImageListener(this));
                    builder.setNegativeButton("No", new UnfavoriteCancelListener(this));
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            } else {
                if (unfavButton.getVisibility() == View.VISIBLE) {
                    database.removeByPath(SharedState.outputPath);
                    // Querying again after the removal sets the buttons from what the table now
                    // holds, not from the tap alone.
                    String findPath = database.findPath(SharedState.outputPath);
                    if (SharedState.outputPath.equalsIgnoreCase(findPath)) {
                        favButton.setVisibility(View.VISIBLE);
                        unfavButton.setVisibility(View.GONE);
                    } else {
                        favButton.setVisibility(View.GONE);
                        unfavButton.setVisibility(View.VISIBLE);
                    }
                    long count = database.getCount();
                    // Outside the storage folder an empty favourites table leaves nothing to show,
                    // so the activity closes.
                    if (!SharedState.myPhotosTag.equalsIgnoreCase("MyPhotosFragment") && count == 0) {
                        finish();
                    }
                    Log.e("dbhelper", "" + count);
                }
            }
        }
    }

    /**
     * Shows a 1-based page number, zero-padded below ten: position 0 gives "01 / ", position 8
     * gives "09 / ", position 9 gives "10 / ". The total is padded as in initViews.
     */
    final void updatePageIndicator(int position ) {
        if (position  < 9) {
            currentPageText.setText("0" + (position  + 1) + " / ");
        } else {
            currentPageText.setText((position  + 1) + " / ");
        }
        Log.e("TAG", "al_my phots==>" + imageList.size());
        if (imageList.size()<10){
            totalPageText.setText("0" + String.valueOf(imageList.size()));
        }
        else {
            totalPageText.setText(String.valueOf(imageList.size()));

        }
    }

    /**
     * Passes the page index from the moment of the tap to DeleteImageListener for the yes answer.
     * The dialog stays cancelable, so dismissing it with back calls neither listener.
     */
    private void confirmDelete(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialog);
        builder.setMessage("Are you sure want to delete photo ?");
        builder.setPositiveButton(getResources().getString(R.string.yes), new DeleteImageListener(this,position));
        builder.setNegativeButton(getResources().getString(R.string.no), new CancelDialogListener(this));
        builder.show();
    }

    /**
     * Deletes the app cache directory and everything under it through deleteRecursive; any
     * exception is printed and not rethrown.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursive(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes children depth first, since File.delete removes only empty directories, and returns
     * false at the first child that fails, leaving the rest. For a plain file it returns the
     * result of delete alone.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory())
                for (String child : fileOrDirectory.list()) {
                    boolean isSuccess = deleteRecursive(new File(fileOrDirectory, child));
                    if (!isSuccess) {
                        return false;
                    }
                }
        }
        return fileOrDirectory.delete();
    }
}
