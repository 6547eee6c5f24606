/*
 * Drives the menu's two photo sources under Robolectric, from the tap on a row, through the
 * permission requests, to the crop screen and the editor. Each test first clears the static
 * SharedState fields and the DrawActivity lists, because statics outlive one activity and would
 * carry an image or background into the next test. It then builds a fresh Splash_MenuActivity.
 * next() reads started screens from the application's queue and keeps any for-result launch in
 * forResult, so answer() can return a permission verdict and tapCameraRow() can hand back the
 * chooser. The Media provider serves whatever rows the test put in Media.rows.
 */
package com.bellelin.hippopphotoeditor;

import static com.bellelin.hippopphotoeditor.TestSupport.grant;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.hippopphotoeditor.share.PrefsHelper;
import com.bellelin.hippopphotoeditor.share.SharedState;
import com.bellelin.hippopphotoeditor.view.CropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PickPhotoTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * These are the framework's action and extra name for the intent that a permission request
     * starts; answer() uses NAMES both to check the request and to reply with the same array.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private Application app;
    private Splash_MenuActivity menu;
    /**
     * Only next() sets this, and only when the intent it took was started for a result; otherwise
     * it keeps the earlier value, so read it right after next().
     */
    private IntentForResult forResult;

    /** The phone's media provider: one row (bucket, path, id) an image. */
    public static class Media extends ContentProvider {
        /**
         * This is static so a test can fill it before Robolectric creates the provider; setUp
         * never resets it, so only the gallery test's rows are ever queried.
         */
        static Object[][] rows = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns are bucket name, file path, id, in the order of each row; every query gets
            // all rows whatever its projection, selection or sort order.
            MatrixCursor cursor = new MatrixCursor(new String[]{"bucket_display_name", "_data", "_id"});
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // bindService for this action then returns false, as on a device without that service.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        // Statics survive between tests in one JVM, so each test starts with no image, no
        // background and empty draw lists.
        SharedState.imageUri = null;
        SharedState.backgroundBitmap = null;
        SharedState.isRestarting = SharedState.isReady = false;
        DrawActivity.drawables.clear();
        DrawActivity.selectedColors.clear();
        // setup() runs create, start and resume, so the menu's rows can be clicked.
        menu = Robolectric.buildActivity(Splash_MenuActivity.class).setup().get();
    }

    /**
     * mkdirs comes first so a path in a new folder, such as Screenshots/s.png, can be written; the
     * extension doesn't set the format, so s.png holds JPEG data too.
     */
    private static File jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and metaState is 0; the event is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The last screen started (class, or action), or null; one started for a result goes to forResult. */
    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) return null;
        // getNextStartedActivity has already taken the intent off the application's queue, and the
        // activity's for-result queue is separate; it is popped only when its head matches, and
        // filterEquals ignores extras, so the two queues stay in step.
        IntentForResult last = shadowOf(menu).peekNextStartedActivityForResult();
        if (last != null && last.intent.filterEquals(intent)) forResult = shadowOf(menu).getNextStartedActivityForResult();
        // Permission requests and the chooser have no component, so their action is returned
        // instead.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /** The system's answer to the permission request in forResult. */
    private void answer(String[] permissions, int... results) {
        // The request must name exactly these permissions, in this order.
        assertArrayEquals(permissions, forResult.intent.getStringArrayExtra(NAMES));
        // The reply comes through the activity's result path, as the system's permission screen
        // would send it: names and results are parallel arrays, one result per name.
        shadowOf(menu).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent()
                .putExtra(NAMES, permissions).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /**
     * This asserts that the chooser opened, so the camera permission must already be in place; it
     * returns the picker that next() kept.
     */
    private IntentForResult tapCameraRow() {
        menu.findViewById(R.id.splash_camera).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next());
        return forResult;
    }

    private static String album(View item) {
        return ((TextView) item.findViewById(R.id.tv_album_title)).getText() + " "
                + ((TextView) item.findViewById(R.id.tv_album_count)).getText();
    }

    private static File cameraOutput(IntentForResult picker) {
        // The chooser's first initial intent is the camera capture, and its EXTRA_OUTPUT file Uri
        // is where the photo is expected, so the tests write their own JPEG there.
        Intent camera = (Intent) picker.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        return new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    @Test
    public void theCameraRowsPhotoIsCroppedIntoTheEditorsBackground() throws Exception {
        // Everything is granted up front, so the tap goes straight to the chooser with no request.
        grant(CAMERA, STORAGE[0], STORAGE[1]);
        IntentForResult picker = tapCameraRow();
        File photo = jpeg(cameraOutput(picker), 400, 200);
        // RESULT_OK with null data is the camera case: the menu takes the file at EXTRA_OUTPUT, as
        // the imageUri check shows.
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_OK, null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), SharedState.imageUri);

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, next).setup().get();
        CropView view = crop.findViewById(R.id.crop_view);
        int w = view.getWidth(), h = view.getHeight();
        // Example: for a 1000×800 view, scale is min(2.5, 4) = 2.5, so the image shows as
        // 1000×500, centred, with its bottom-right corner at (1000, 650). Dragging that corner to
        // the centre (500, 400) leaves a 500×250 frame on screen, which is 200×100 image pixels;
        // the tolerance of 2 allows for rounding. The test expects the frame to start on the whole
        // fitted image.
        float scale = Math.min(w / 400f, h / 200f);
        // the frame's bottom-right corner dragged to the image's centre
        float right = (w + 400 * scale) / 2, bottom = (h + 200 * scale) / 2;
        touch(view, MotionEvent.ACTION_DOWN, right, bottom);
        touch(view, MotionEvent.ACTION_MOVE, w / 2f, h / 2f);
        touch(view, MotionEvent.ACTION_UP, w / 2f, h / 2f);
        crop.findViewById(R.id.btn_crop).performClick();
        Bitmap background = SharedState.backgroundBitmap;
        assertEquals(200, background.getWidth(), 2);
        assertEquals(100, background.getHeight(), 2);
        // After the crop button the crop screen starts the editor and finishes itself.
        assertTrue(crop.isFinishing());

        next = shadowOf(app).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class, next).setup().get();
        ImageView shown = draw.findViewById(R.id.img_frame_bg);
        // assertSame checks that the editor shows the very Bitmap the crop left in SharedState.
        assertSame(background, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void theGalleryRowListsTheAlbumsAndAnAlbumsImageGoesToCrop() throws Exception {
        grant(STORAGE);
        File dir = app.getCacheDir(), empty = new File(dir, "empty.jpg"), gif = new File(dir, "anim.gif");
        File a = jpeg(new File(dir, "a.jpg"), 40, 20), b = jpeg(new File(dir, "b.jpg"), 40, 20);
        File shot = jpeg(new File(dir, "Screenshots/s.png"), 40, 20);
        empty.createNewFile();
        Files.write(gif.toPath(), new byte[]{'G', 'I', 'F'});
        // Of the five rows, two are decodable Camera JPEGs, one is an empty file, one is a
        // three-byte file that is no whole image, and one is a screenshot. "Camera 2" and the two
        // grid cells show that only a and b are kept, in row order.
        Media.rows = new Object[][]{{"Camera", a.getPath(), 1}, {"Camera", empty.getPath(), 2},
                {"Camera", gif.getPath(), 3}, {"Camera", b.getPath(), 4}, {"Screenshots", shot.getPath(), 5}};
        // "media" is the MediaStore authority, so the app's media queries reach Media.
        Robolectric.setupContentProvider(Media.class, "media");

        menu.findViewById(R.id.splash_gallery).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoPickupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", PrefsHelper.getString(app, "SPLASH_GALLERY_FLAG"));
        PhotoPickupActivity pickup = Robolectric.buildActivity(PhotoPickupActivity.class, next).setup().get();
        // This runs anything the screen posted to the main looper, so the album list is filled
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView albums = pickup.findViewById(R.id.rcv_album);
        assertEquals(2, albums.getAdapter().getItemCount());
        View camera = albums.getChildAt(0), screenshots = albums.getChildAt(1);
        assertEquals("Camera 2", album(camera));
        assertEquals("Screenshots 1", album(screenshots));

        camera.performClick();
        next = shadowOf(app).getNextStartedActivity();
        // Tapping the Camera album passes only its kept paths, a then b, as a string list extra.
        assertEquals(Arrays.asList(a.getPath(), b.getPath()),
                next.getStringArrayListExtra(AlbumImagesActivity.EXTRA_IMAGES));
        AlbumImagesActivity images = Robolectric.buildActivity(AlbumImagesActivity.class, next).setup().get();
        RecyclerView grid = images.findViewById(R.id.rcv_album_images);
        assertEquals(2, grid.getChildCount());
        // The second grid cell is b, so picking it sets b's file Uri and opens the crop screen.
        grid.getChildAt(1).performClick();
        assertEquals(Uri.fromFile(b), SharedState.imageUri);
        assertEquals(CropActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionThatMayBeAskedForAgainIsAskedForAgain() {
        // Nothing is granted, so the tap starts a permission request.
        menu.findViewById(R.id.splash_camera).performClick();
        assertEquals(REQUEST_PERMISSIONS, next());
        // A rationale flag of true marks the denial as one that may be asked about again; the
        // repeat request then uses request code 1 and shows no dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        answer(new String[]{CAMERA}, PackageManager.PERMISSION_DENIED);
        assertEquals(REQUEST_PERMISSIONS, next());
        assertEquals(1, forResult.requestCode);
        assertNull(ShadowDialog.getLatestDialog());

        // granted this time: the camera row goes on to the picker
        grant(CAMERA);
        // answer() only delivers the result; grant() before it also makes the package manager
        // report the permission as granted.
        answer(new String[]{CAMERA}, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_CHOOSER, next());
    }

    @Test
    public void aPermissionDeniedForGoodShowsTheSettingsDialogOnce() {
        menu.findViewById(R.id.splash_gallery).performClick();
        assertEquals(REQUEST_PERMISSIONS, next());
        // No rationale flag is set, so it stays false, and both storage denials count as final.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        answer(STORAGE, denied);
        assertNull(next());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("please allow permission for storage.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // a late second answer adds no dialog; while it is up the rows ask nothing, open nothing
        menu.onRequestPermissionsResult(2, STORAGE, denied);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        menu.findViewById(R.id.splash_gallery).performClick();
        menu.findViewById(R.id.splash_camera).performClick();
        assertNull(next());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's work is posted, so the looper must run before the settings intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app through a package: Uri.
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
        // back from the settings page the row asks again
        menu.findViewById(R.id.splash_gallery).performClick();
        assertEquals(REQUEST_PERMISSIONS, next());
    }

    @Test
    public void aCancelledOrEmptyPickOpensNothing() throws Exception {
        grant(CAMERA, STORAGE[0], STORAGE[1]);
        IntentForResult picker = tapCameraRow();
        File earlier = jpeg(cameraOutput(picker), 40, 20); // the camera's photo of an earlier pick
        // Even with a camera file present, a cancelled pick starts nothing.
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(next());

        // OK with neither an image Uri nor a camera file
        earlier.delete();
        picker = tapCameraRow();
        // RESULT_OK with an empty Intent gives no data Uri, and the camera file is gone.
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        assertNull(next());
        assertNull(SharedState.imageUri);
    }
}
