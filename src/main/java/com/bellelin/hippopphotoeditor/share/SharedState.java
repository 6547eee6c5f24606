/*
 * Keeps process-wide mutable state for the editor screens in public static fields. It also offers
 * helpers for the ads check, alert dialogs and permission checks that relaunch the app when access
 * is missing. The fields have no synchronization and live as long as the process, so a value set
 * on one screen stays visible until something overwrites it. The restart helpers return false
 * after starting the launcher activity, which lets the caller stop its own setup.
 */
package com.bellelin.hippopphotoeditor.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.bellelin.hippopphotoeditor.R;
import com.bellelin.hippopphotoeditor.model.Option;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharedState {

    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public static String outputPath;
    public static String cameraPath;
    public static String appFolder = "Dragon";


    public static boolean adsEnabled = false;
    public static boolean isShared = false;
    public static boolean isEdited = false;
    public static boolean isCropped = false;
    public static boolean isRotated = false;

    public static int fragmentCount;
    public static int filterIndex;

    /**
     * Static Bitmap and Drawable references keep their pixels in memory until they are set to null
     * or the process ends.
     */
    public static Bitmap mainBitmap;

    /**
     * Both stay 0 until some caller assigns the measured size.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int selectedIndex = 0;
    public static int cropIndex = 0;

    public static boolean hasPhoto = false;
    public static boolean hasFrame = false;
    public static boolean isFromGallery = false;
    public static boolean isPremiumUser = false;
    public static boolean isReady = false;

    public static Drawable backgroundDrawable = null;
    public static Bitmap backgroundBitmap = null;
    public static String overlayText = "";
    public static String stickerName = "";
    public static String textColor = "#000000";
    public static String fontName = "";
    public static String fontPath =  "";
    public static Uri imageUri = null;

    public static String myPhotosTag = "MyPhotosFragment";

    public static int countValue = 0;
    /**
     * These collections start empty and are shared by reference, so any add or clear here is seen
     * by every reader.
     */
    public static ArrayList<Option> optionList =  new ArrayList<>();
    public static ArrayList<File> savedFiles = new ArrayList<>();
    public static ArrayList<File> tempFiles = new ArrayList<>();
    public static List<Drawable> stickerDrawables = new ArrayList<>();
    public static List<Drawable> frameDrawables = new ArrayList<>();

    /**
     * Ads are on by default; only a stored is_ads_removed value of true turns them off, so a
     * missing key or a stored false both give true.
     */
    public static boolean shouldShowAds(Context context) {
        boolean isAd = true;
        if (PrefsHelper.containsKey(context, "is_ads_removed") && PrefsHelper.getBoolean(context, "is_ads_removed")) {
            isAd = false;
        }
        return isAd;
    }

    /**
     * Needs both storage and camera access; if either is missing, it relaunches the launcher
     * activity and returns false, otherwise it returns true and does nothing else.
     */
    public static Boolean restartIfPermissionDenied(Activity activity) {
        if (!SharedState.hasCameraAndStoragePermission(activity, 1)) {
            SharedState.isRestarting = true;
            // Relaunch the app from its launcher activity, clearing the back stack
            Intent i = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing launcher instance in
            // the task instead of stacking a second copy on top.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(i);
            return false;
        }
        return true;
    }

    /**
     * Shows a message with a single OK button; passing null as its listener means the button only
     * dismisses the dialog.
     */
    public static void showDialog(Activity activity, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * Both restart helpers set isRestarting to true, and nothing in this class resets it.
     */
    public static boolean isStickerSelected = false;
    public static boolean isRestarting = false;

    /**
     * Same relaunch path as restartIfPermissionDenied, but only storage access is checked, so a
     * missing camera grant does not trigger it.
     */
    public static Boolean restartIfNoStorageAccess(Activity activity) {
        if (!SharedState.hasStoragePermission(activity, 1)) {
            SharedState.isRestarting = true;
            Intent i = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(i);
            return false;
        }
        return true;
    }

    /**
     * Either storage grant is enough, so READ granted with WRITE denied returns true; it only
     * checks permissions and never requests them.
     */
    public static boolean hasStoragePermission(Activity act, int requestCode) {
        return ContextCompat.checkSelfPermission(act, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(act, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Needs the camera grant plus at least one storage grant: camera with only READ gives true,
     * while both storage grants without camera give false.
     */
    public static boolean hasCameraAndStoragePermission(Activity act, int requestCode) {
        return (ContextCompat.checkSelfPermission(act, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(act, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) && ContextCompat.checkSelfPermission(act, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
    }
}
