// Stand-in for the image-picker library the app uses (not served here): a chooser of camera and gallery,
// started for a result, and the picked image's Uri read back from that result.
package imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public final class ImagePicker {
    public static final int PICK_IMAGE_REQUEST_CODE = 234;

    private ImagePicker() {
    }

    public static void pickImage(Activity activity, String title) {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile(activity)));
        Intent chooser = Intent.createChooser(gallery, title);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        activity.startActivityForResult(chooser, PICK_IMAGE_REQUEST_CODE);
    }

    /**
     * The gallery answers with the image's Uri as data; the camera writes to the file it was given
     * and answers with no data. Any other request, or a cancelled one, gives null.
     */
    public static Uri getImageUriFromResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST_CODE || resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        File photo = cameraFile(context);
        return photo.exists() ? Uri.fromFile(photo) : null;
    }

    private static File cameraFile(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, "picked_image.jpg");
    }
}
