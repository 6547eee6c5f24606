/*
 * Robolectric tests that drive DrawActivity end to end: opening from the crop screen, adding and
 * selecting stickers, tinting, fading, saving, permissions and the exit dialog. setUp resets the
 * static fields each test relies on, because they outlive a single activity, and grants camera and
 * storage permissions so the editor opens normally. The helpers open the editor and idle the main
 * looper so stickers get laid out, send taps at a fraction of a view's size, and compare the
 * newest sticker's bitmap with an asset. The save tests wait on TestSupport.await before checking
 * toasts, files and the next started activity.
 */
package com.bellelin.hippopphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.hippopphotoeditor.share.PrefsHelper;
import com.bellelin.hippopphotoeditor.share.SharedState;
import com.bellelin.hippopphotoeditor.view.StickerView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private Application app;
    private File images;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Makes bindService for the billing action return false, so no test depends on a billing
        // service connection.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        SharedState.isRestarting = false;
        SharedState.isStickerSelected = false;
        SharedState.isReady = false;
        SharedState.myPhotosTag = "MyPhotosFragment";
        DrawActivity.selectedColors.clear();
        // The folder saves are expected to land in; some tests count its files, others check it
        // was never created.
        images = new File(TestSupport.oneExternalStorage(), "hippop/Images");
        TestSupport.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private DrawActivity open(Intent intent) {
        DrawActivity editor = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // layout: stickers get sizes
        return editor;
    }

    private DrawActivity open() {
        // This overload supplies a 60x40 background before launching. The intent overload expects
        // the caller to have set backgroundBitmap already.
        SharedState.backgroundBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        return open(new Intent(app, DrawActivity.class));
    }

    private static StickerView sticker(int index) {
        // editorFrame is a static field, so a test can reach the current editor's stickers through
        // it.
        return (StickerView) DrawActivity.editorFrame.getChildAt(index);
    }

    /** A tap at a fraction of the view's size: a new sticker sits in the middle of the canvas. */
    private static void tap(View view, float at) {
        float x = view.getWidth() * at, y = view.getHeight() * at;
        long t = SystemClock.uptimeMillis();
        // Sent through dispatchTouchEvent so the view's own onTouchEvent receives them. Both
        // events are at the same point 50 ms apart, so the movement never passes touch slop and a
        // sticker counts it as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs work posted to the main looper, such as anything the click listener queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest sticker paints sourceDrawable itself (mutate() of a BitmapDrawable returns it). */
    private boolean newestStickerShows(String asset) throws Exception {
        try (InputStream in = app.getAssets().open("img/" + asset)) {
            // sameAs compares dimensions, config and every pixel.
            return ((BitmapDrawable) DrawActivity.sourceDrawable).getBitmap().sameAs(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void theCropScreenOpensTheEditorOnThePhotoWithTheFirstSticker() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SharedState.imageUri = Uri.fromFile(photo);
        // The crop button's started intent is captured rather than run, so the test opens the
        // editor with it.
        Robolectric.buildActivity(CropActivity.class).setup().get().findViewById(R.id.btn_crop).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), next.getComponent().getClassName());

        ImageView background = open(next).findViewById(R.id.img_frame_bg);
        // The background must show the same bitmap object that SharedState holds.
        assertSame(SharedState.backgroundBitmap, ((BitmapDrawable) background.getDrawable()).getBitmap());
        assertEquals(1, DrawActivity.editorFrame.getChildCount());
        assertTrue(newestStickerShows("hippop_1.png"));
        // -1 in selectedColors marks an untinted sticker, the same value the no-colour button sets
        // below.
        assertEquals(Integer.valueOf(-1), DrawActivity.selectedColors.get(sticker(0).getId()));
    }

    @Test
    public void aHairThumbnailAddsItsStickerThatATapSelects() throws Exception {
        DrawActivity editor = open();
        editor.findViewById(R.id.iv_hairstyle).performClick();
        ViewGroup row = editor.findViewById(R.id.ll_row_hair);
        assertEquals(3, row.getChildCount());
        row.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, DrawActivity.editorFrame.getChildCount());
        assertTrue(newestStickerShows("hippop_2.png"));
        assertEquals(Integer.valueOf(-1), DrawActivity.selectedColors.get(sticker(1).getId()));

        // A tap on the centre of the new sticker must select it and record its id as the selected
        // view.
        tap(sticker(1), 0.5f);
        assertTrue(SharedState.isStickerSelected);
        assertEquals(sticker(1).getId(), DrawActivity.selectedViewId);
    }

    @Test
    public void aSwatchTintsTheSelectedStickerAndNoColourClearsIt() {
        DrawActivity editor = open();
        int id = sticker(0).getId();
        tap(sticker(0), 0.5f);
        editor.findViewById(R.id.iv_color).performClick();
        ViewGroup swatches = editor.findViewById(R.id.ll_row_color);
        assertEquals(10, swatches.getChildCount());
        swatches.getChildAt(2).performClick(); // red
        assertEquals(Integer.valueOf(2), DrawActivity.selectedColors.get(id));
        assertEquals(View.VISIBLE, swatches.getChildAt(2).findViewById(R.id.iv_color_select).getVisibility());
        // PorterDuffColorFilter equality compares colour and mode, so this checks the exact tint
        // that was applied.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP),
                DrawActivity.sourceDrawable.getColorFilter());

        editor.findViewById(R.id.iv_no_color).performClick();
        assertEquals(Integer.valueOf(-1), DrawActivity.selectedColors.get(id));
        assertEquals(View.GONE, swatches.getChildAt(2).findViewById(R.id.iv_color_select).getVisibility());
        assertNull(DrawActivity.sourceDrawable.getColorFilter());
    }

    @Test
    public void theSliderFadesTheSelectedSticker() {
        DrawActivity editor = open();
        tap(sticker(0), 0.5f);
        editor.findViewById(R.id.iv_opesity).performClick();
        TextView shown = editor.findViewById(R.id.tv_display_progress);
        // A solid sticker opens the opacity panel at 100.
        assertEquals("100", shown.getText().toString());
        // Setting the progress fires the bar's listener, which maps 40 to an opacity of 0.4 and
        // updates the label.
        DrawActivity.opacitySeekBar.setProgress(40);
        assertEquals(0.4f, sticker(0).getOpacity(), 0.0001f);
        assertEquals("40", shown.getText().toString());
    }

    @Test
    public void saveWritesAJpegThenTheAdShowsThenTheViewerOpens() throws Exception {
        Robolectric.buildActivity(Splash_screen.class).setup(); // the app's start readies the viewer's table
        DrawActivity editor = open();
        InterstitialAd ad = MainApplication.getInstance().interstitialAd;
        editor.findViewById(R.id.iv_save).performClick();
        // The button is disabled immediately so a second save cannot start while one is running.
        assertFalse(DrawActivity.saveButton.isEnabled());
        TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertFalse(ad.isLoaded()); // shown, and its close replaced it with a fresh one
        assertNotSame(ad, MainApplication.getInstance().interstitialAd);

        File[] saved = images.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg"));
        try (RandomAccessFile file = new RandomAccessFile(saved[0], "r")) {
            assertEquals(0xFFD8, file.readUnsignedShort()); // JPEG start of image
        }
        assertEquals("Save photo successfully.", ShadowToast.getTextOfLatestToast());
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), viewer.getComponent().getClassName());
        FullScreenImageActivity screen = Robolectric.buildActivity(FullScreenImageActivity.class, viewer).setup().get();
        // The viewer's first image is the file just saved.
        assertEquals(saved[0].getName(), screen.imageList.get(0).getName());
        // The button is enabled again once the save has finished.
        assertTrue(DrawActivity.saveButton.isEnabled());
    }

    @Test
    public void aFailedSaveSaysSoOpensNothingAndLetsTheUserTryAgain() throws Exception {
        // A plain file at the Images path makes creating the folder fail, so the save fails.
        TestSupport.write(images.getParentFile(), "Images", "a file where the folder should be");
        open().findViewById(R.id.iv_save).performClick();
        TestSupport.await(() -> "Save photo failed.".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save starts no activity and leaves the user able to try again.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(DrawActivity.saveButton.isEnabled());
    }

    @Test
    public void aCameraPermissionDeniedButAskableIsAskedForAgain() {
        DrawActivity editor = open();
        // The permission is denied only after the editor has opened, so its startup check still
        // passes.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        editor.findViewById(R.id.iv_gallery).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        String[] camera = {Manifest.permission.CAMERA};
        assertArrayEquals(camera, shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        // When a rationale can be shown, a denial asks again with the same request code 1.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(camera[0], true);
        editor.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest again = shadowOf(editor).getLastRequestedPermission();
        assertArrayEquals(camera, again.requestedPermissions);
        assertEquals(1, again.requestCode);
    }

    @Test
    public void withAdsRemovedSaveOpensTheViewerAtOnce() {
        // With this preference true, the interstitial is left loaded and unshown.
        PrefsHelper.putBoolean(app, "is_ads_removed", true);
        open().findViewById(R.id.iv_save).performClick();
        TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(MainApplication.getInstance().interstitialAd.isLoaded()); // not shown
        assertEquals(FullScreenImageActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, images.listFiles().length);
    }

    @Test
    public void yesInTheExitDialogClearsTheListsAndFinishes() {
        DrawActivity editor = open();
        // The static lists and crop index are filled first, so the test can see the exit dialog
        // reset them.
        DrawActivity.drawables.add(DrawActivity.sourceDrawable);
        DrawActivity.hairIds.add(1);
        SharedState.stickerDrawables.add(DrawActivity.sourceDrawable);
        SharedState.cropIndex = 3;
        editor.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(DrawActivity.drawables.isEmpty());
        assertTrue(DrawActivity.hairIds.isEmpty());
        assertTrue(SharedState.stickerDrawables.isEmpty());
        assertEquals(0, SharedState.cropIndex);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(editor.isFinishing());
    }

    /**
     * Both buttons answer with a toast instead of opening their panels.
     */
    private static void assertRefused(DrawActivity editor) {
        editor.findViewById(R.id.iv_color).performClick();
        assertEquals("Touch hippop to change color", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.iv_opesity).performClick();
        assertEquals("Touch hippop to change opacity", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourAndOpacityAreRefusedWithNoStickerSelected() {
        DrawActivity first = open();
        tap(sticker(0), 0.5f);
        first.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // The sticker selected in the previous editor must not count as selected in this one.
        DrawActivity editor = open(); // the next edit: nothing selected in it yet
        assertRefused(editor);
        tap(sticker(0), 0.5f);
        // At 0.02 the tap lands near the root's top-left corner, away from the centred sticker.
        tap(editor.findViewById(R.id.rl_main), 0.02f); // the empty canvas deselects
        assertRefused(editor);
        tap(sticker(0), 0.5f);
        editor.findViewById(R.id.iv_hairstyle).performClick();
        ((ViewGroup) editor.findViewById(R.id.ll_row_hair)).getChildAt(1).performClick(); // so does a new sticker
        assertRefused(editor);
    }

    @Test
    public void aBlankCanvasIsRefusedOnSaveAndForColour() {
        DrawActivity editor = open();
        // Removing every sticker leaves a blank canvas.
        DrawActivity.editorFrame.removeAllViews();
        editor.findViewById(R.id.iv_color).performClick();
        assertEquals("Add hippop to change color", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.iv_save).performClick();
        // Idling gives the save time to run its blank-canvas check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Can not save blank image.", ShadowToast.getTextOfLatestToast());
        assertTrue(DrawActivity.saveButton.isEnabled());
        assertFalse(images.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aMissingCameraPermissionRelaunchesTheApp() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Camera is denied before the editor starts, so its startup check fails.
        DrawActivity editor = Robolectric.buildActivity(DrawActivity.class).setup().get();
        assertTrue(SharedState.isRestarting);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(Splash_screen.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The editor restarts instead of building its layout, so its editor frame is never found.
        assertNull(editor.findViewById(R.id.fl_Editor));
    }
}
