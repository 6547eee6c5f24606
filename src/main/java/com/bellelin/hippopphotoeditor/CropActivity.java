/*
 * Loads the image at SharedState.imageUri into a CropView, downsampled, once storage permission is
 * held, and passes the cropped bitmap on through SharedState.backgroundBitmap. onCreate requests
 * permission when it is missing. onResume and a granted permission result both call showImage,
 * which returns once a bitmap is set, so the image is decoded only once. A denial is asked again
 * while the system still allows a rationale; otherwise a one-time dialog offers the settings page.
 * An image that cannot be decoded ends the screen with a toast.
 */
package com.bellelin.hippopphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bellelin.hippopphotoeditor.share.PrefsHelper;
import com.bellelin.hippopphotoeditor.share.SharedState;
import com.bellelin.hippopphotoeditor.view.CropView;

import java.io.InputStream;

/**
 * Shows SharedState.imageUri under a crop frame. The crop button hands the framed part to the
 * editor as SharedState.backgroundBitmap: a new DrawActivity when the pick started from the menu
 * (SPLASH_GALLERY_FLAG "true"), otherwise back to the open editor.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    // While true the "Permissions Required" settings dialog is not shown again
    boolean permissionDialogShown = false;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropView = (CropView) findViewById(R.id.crop_view);
        findViewById(R.id.btn_crop).setOnClickListener(this);
        // Request code 1 matches the code showImage checks with, so the answer arrives in
        // onRequestPermissionsResult with requestCode 1.
        if (!SharedState.hasStoragePermission(this, 1)) {
            ActivityCompat.requestPermissions(this, new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also picks up a permission granted on the settings page
        showImage();
    }

    private void showImage() {
        // Skips a second decode when onResume runs again after the image is shown, and waits for
        // the permission result while access is missing.
        if (cropView.getImageBitmap() != null || !SharedState.hasStoragePermission(this, 1)) {
            return;
        }
        Bitmap bitmap = decodeImage(SharedState.imageUri);
        // decodeImage returns null on any failure, such as a URI that cannot be opened or data
        // that is not an image.
        if (bitmap == null) {
            Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropView.setImageBitmap(bitmap);
    }

    // Halves the size until the longer side fits 2048 pixels, so large camera photos fit in memory
    private Bitmap decodeImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions. The stream is then closed and reopened,
            // because that decode has already consumed it.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // For a 4000x3000 photo, 4000/1 = 4000 and 4000/2 = 2000 is at most 2048, so
            // inSampleSize is 2 and the bitmap is about 2000x1500. If the bounds could not be
            // read, outWidth and outHeight are -1 and the loop does not run.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // The crop button
    @Override
    public void onClick(View v) {
        Bitmap cropped = cropView.getCroppedBitmap();
        // A null crop leaves the screen open and SharedState unchanged.
        if (cropped == null) {
            return;
        }
        SharedState.backgroundBitmap = cropped;
        Intent intent = new Intent(this, DrawActivity.class);
        // The flag is reset after one use, so a later crop started from inside the editor takes
        // the else branch.
        if ("true".equals(PrefsHelper.getString(this, "SPLASH_GALLERY_FLAG"))) {
            PrefsHelper.putString(this, "SPLASH_GALLERY_FLAG", "false");
        } else {
            // Back to the open editor, closing the picker screens above it
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(intent);
        // Removing the crop screen means back from the editor does not return to it.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty list means the request was interrupted
        if (permissions.length == 0) {
            return;
        }
        // Decides from the current permission state rather than from grantResults.
        if (SharedState.hasStoragePermission(this, requestCode)) {
            showImage();
            return;
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                // Denied but still askable: ask again, as DrawActivity does
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        // Denied for good: offer the settings page, once
        if (!permissionDialogShown) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permissions Required");
            builder.setMessage("please allow permission for storage");
            builder.setPositiveButton("Ok", new CropSettingsListener(this));
            builder.setNegativeButton("Cancel", new CropPermissionDismissListener(this));
            builder.setCancelable(false);
            builder.create().show();
            // Set after showing so that later denials, including those from the re-request above,
            // do not stack dialogs.
            permissionDialogShown = true;
        }
    }
}
