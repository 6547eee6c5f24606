/*
 * Exercises the saved-photos screen (an All tab and a favourites tab over one folder on external
 * storage) and the full-screen viewer it opens. setUp runs the splash once so the favourites table
 * exists, then opens FavouriteDatabase on it. Each test writes real PNGs whose widths identify
 * them, opens the screen through the menu, and taps a cell to open the viewer. The viewer's mark,
 * unmark, delete and share actions are then checked against the folder, the favourites count and
 * the grid after returning. The two activity controllers are kept in fields so that the helpers
 * can pause, resume and destroy them in the order the app sees.
 */
package com.bellelin.hippopphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.hippopphotoeditor.database.FavouriteDatabase;
import com.bellelin.hippopphotoeditor.share.SharedState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyPhotosTest {
    // Saved photos are named by their time, so newest first is the names in descending order.
    private static final String NEW = "20240301_120000.jpeg", MID = "20240102_080000.jpg", OLD = "20231225_200000.png";
    private Application app;
    private File root, dir;
    private FavouriteDatabase favourites;
    /**
     * Controller for the photos screen, set by openMyPhotos and used by the tab, reload and viewer
     * helpers.
     */
    private ActivityController<MyPhotosActivity> photos;
    /**
     * Controller for the viewer, set by tapPhoto and torn down by closeViewer.
     */
    private ActivityController<FullScreenImageActivity> viewer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        TestSupport.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // All saved photos live under hippop/Images on this single external storage root.
        root = TestSupport.oneExternalStorage();
        dir = new File(root, "hippop/Images");
        SharedState.isRestarting = false;
        SharedState.myPhotosTag = "MyPhotosFragment";
        SharedState.savedFiles.clear();
        // The splash screen's first resume copies the favourites table into the database path.
        Robolectric.buildActivity(Splash_screen.class).setup().pause().stop().destroy();
        // The copy runs in the background and must finish before the database is opened below.
        TestSupport.awaitAsyncTasks();
        // Drops the screen the splash started, so later reads see only this test's starts.
        shadowOf(app).clearNextStartedActivities();
        favourites = new FavouriteDatabase(app);
    }

    /** A saved photo whose width (by month: 40, 20, 30) tells it apart; a .txt stays text. */
    private File photo(String name) throws Exception {
        File file = TestSupport.write(root, "hippop/Images/" + name, "x");
        // Files other than .txt are overwritten with a real PNG, whatever their extension, so that
        // the grid and viewer can decode them.
        if (!name.endsWith(".txt")) try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width(name), 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int width(String name) {
        // Width is 10 plus 10 times the digit at index 5 of the name. A name whose sixth character
        // is 3 gets 10 + 30 = 40 pixels.
        return 10 + 10 * (name.charAt(5) - '0');
    }

    private ImageView cell(int position) {
        // Works only for a position the grid has laid out; otherwise the view holder lookup
        // returns null.
        return grid().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_my_photo);
    }

    private int cellWidth(int position) {
        return ((BitmapDrawable) cell(position).getDrawable()).getBitmap().getWidth();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MyPhotosActivity openMyPhotos() {
        Splash_MenuActivity menu = Robolectric.buildActivity(Splash_MenuActivity.class).setup().get();
        menu.findViewById(R.id.splash_albums).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MyPhotosActivity.class.getName(), next.getComponent().getClassName());
        photos = Robolectric.buildActivity(MyPhotosActivity.class, next).setup();
        idle();
        return photos.get();
    }

    private void tab(int id) {
        photos.get().findViewById(id).performClick();
        // Advances two seconds of looper time so that anything the tab switch posts with a delay
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Back from another screen, the tab rereads the folder. */
    private void reload() {
        photos.pause().resume();
        idle();
    }

    private RecyclerView grid() {
        return photos.get().findViewById(R.id.rcv_images);
    }

    private void assertEmptyLayout(boolean empty) {
        MyPhotosActivity a = photos.get();
        assertEquals(empty ? View.VISIBLE : View.GONE, a.findViewById(R.id.ll_no_photos).getVisibility());
        assertEquals(empty ? View.GONE : View.VISIBLE, a.findViewById(R.id.rl_my_photos).getVisibility());
    }

    /** Taps a cell (the All tab shows an interstitial first); the viewer must open at that photo. */
    private FullScreenImageActivity tapPhoto(int position) {
        // The width is read before the tap and serves as the photo's identity, to be matched
        // against the page the viewer opens on.
        int width = cellWidth(position);
        cell(position).performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), next.getComponent().getClassName());
        // Pausing the photos screen first matches the lifecycle it would see when the viewer comes
        // over it.
        photos.pause();
        viewer = Robolectric.buildActivity(FullScreenImageActivity.class, next).setup();
        idle();
        FullScreenImageActivity v = viewer.get();
        assertEquals(width, BitmapFactory.decodeFile(v.imageList.get(v.viewPager.getCurrentItem()).getPath()).getWidth());
        return v;
    }

    private void closeViewer() {
        viewer.get().findViewById(R.id.iv_close_pager).performClick();
        assertTrue(viewer.get().isFinishing());
        viewer.pause().stop().destroy();
        // Resuming the photos screen makes it reread the folder, so the grid reflects any mark or
        // delete done in the viewer.
        photos.resume();
        idle();
    }

    private static String shown(FullScreenImageActivity v) {
        return v.imageList.get(v.viewPager.getCurrentItem()).getName();
    }

    private static String pages(FullScreenImageActivity v) {
        // Joins the current-page and total-page texts so that the tests can compare them in one
        // string, such as "01 / 02".
        return ((TextView) v.findViewById(R.id.tv_current_page)).getText() + ""
                + ((TextView) v.findViewById(R.id.tv_total_page)).getText();
    }

    private static void click(Activity v, int id) {
        v.findViewById(id).performClick();
        idle();
    }

    private static void answer(boolean yes) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    @Test
    public void allTabListsTheSavedPhotosNewestFirstAndDeleteAllEmptiesTheFolder() throws Exception {
        photo(MID);
        photo(NEW);
        // The oldest photo is also marked, so deleting all must clear the favourites table as well
        // as the folder.
        favourites.addImage(null, photo(OLD).getPath());
        MyPhotosActivity a = openMyPhotos();
        assertEmptyLayout(false);
        // Newest first: the widths come back as 40, 20 and 30.
        assertEquals(width(NEW), cellWidth(0));
        assertEquals(width(MID), cellWidth(1));
        assertEquals(width(OLD), cellWidth(2));

        click(a, R.id.iv_all_delete);
        answer(true);
        assertEquals(0, dir.list().length);
        assertEquals(0, grid().getAdapter().getItemCount());
        assertEmptyLayout(true);
        assertFalse(a.findViewById(R.id.iv_all_delete).isEnabled());
        assertEquals(0, favourites.getCount());
    }

    @Test
    public void aPhotoMarkedInTheViewerShowsInFavouritesWhichOpensTheViewerAtIt() throws Exception {
        photo(NEW);
        photo(MID);
        photo(OLD);
        openMyPhotos();
        // Position 1 is MID among NEW, MID and OLD; the first tap on the unmarked icon marks it.
        FullScreenImageActivity v = tapPhoto(1);
        click(v, R.id.iv_unfav);
        assertEquals(1, favourites.getCount());
        // Outside the favourites view unmarking needs no Yes, and the viewer stays open at none left.
        click(v, R.id.iv_fav);
        assertEquals(0, favourites.getCount());
        assertFalse(v.isFinishing());
        click(v, R.id.iv_unfav);
        closeViewer();
        // Position 2 is OLD, which becomes the second mark.
        v = tapPhoto(2);
        click(v, R.id.iv_unfav);
        closeViewer();

        tab(R.id.tvFav);
        assertEmptyLayout(false);
        assertEquals(2, grid().getAdapter().getItemCount());
        assertFalse(photos.get().findViewById(R.id.iv_all_delete).isEnabled());
        v = tapPhoto(1); // the first marked is listed last
        assertEquals(MID, shown(v));
        // Opened from favourites, the viewer shows the marked icon and disables delete.
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_fav).getVisibility());
        assertFalse(v.findViewById(R.id.iv_delete_pager_items).isEnabled());
    }

    @Test
    public void deleteInTheViewerRemovesTheFileAndMovesThePageNumbers() throws Exception {
        File kept = photo(NEW);
        File gone = photo(MID);
        photo(OLD);
        // A text file sits in the folder but is never listed or counted.
        photo("notes.txt");
        openMyPhotos();
        FullScreenImageActivity v = tapPhoto(1);
        click(v, R.id.iv_unfav);

        click(v, R.id.iv_delete_pager_items);
        // No leaves both the file and its mark.
        answer(false);
        assertTrue(gone.exists());
        assertEquals("No changes nothing", 1, favourites.getCount());

        click(v, R.id.iv_delete_pager_items);
        answer(true);
        assertFalse(gone.exists());
        assertEquals(0, favourites.getCount());
        // After MID is deleted, the viewer moves to NEW. The text file is not counted, so NEW and
        // OLD leave two pages.
        assertEquals(kept.getName(), shown(v));
        assertEquals("01 / 02", pages(v));
        closeViewer();
        assertEquals(2, grid().getAdapter().getItemCount());
    }

    @Test
    public void shareHandsTheChooserTheProvidersUriOfThePhoto() throws Exception {
        photo(NEW);
        openMyPhotos();
        FullScreenImageActivity v = tapPhoto(0);
        click(v, R.id.iv_share_image);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the share intent, whose stream is the provider's content URI for the
        // file under external_files.
        assertEquals(Uri.parse("content://com.example.hippopphotoeditor.provider/external_files/hippop/Images/" + NEW),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aMissingEmptyOrNonImageOnlyFolderShowsTheEmptyLayout() throws Exception {
        // The folder does not exist yet; the screen must still show the empty layout and disable
        // delete-all.
        assertFalse(dir.exists());
        MyPhotosActivity a = openMyPhotos();
        assertEmptyLayout(true);
        assertFalse(a.findViewById(R.id.iv_all_delete).isEnabled());

        photo("notes.txt");
        reload();
        assertEmptyLayout(true);
        assertFalse(a.findViewById(R.id.iv_all_delete).isEnabled());

        photo(NEW);
        reload();
        assertEmptyLayout(false);
        assertEquals(1, grid().getAdapter().getItemCount());
        assertTrue(a.findViewById(R.id.iv_all_delete).isEnabled());
    }

    @Test
    public void unmarkingInFavouritesRemovesTheRowOnlyAfterYesAndClosesWhenNoneIsLeft() throws Exception {
        favourites.addImage(null, photo(OLD).getPath());
        favourites.addImage(null, photo(NEW).getPath());
        openMyPhotos();
        tab(R.id.tvFav);
        // The most recent mark is listed first, so position 0 is NEW.
        FullScreenImageActivity v = tapPhoto(0);

        click(v, R.id.iv_fav);
        assertEquals(2, favourites.getCount());
        // Unmarking in favourites waits for an answer, and No keeps both rows.
        answer(false);
        assertEquals(2, favourites.getCount());
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_fav).getVisibility());

        click(v, R.id.iv_fav);
        answer(true);
        assertEquals(1, favourites.getCount());
        // After NEW's row goes, the viewer moves to OLD, the only one left, and stays open.
        assertEquals(OLD, shown(v));
        assertEquals("01 / 01", pages(v));
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_fav).getVisibility());
        assertFalse(v.isFinishing());

        click(v, R.id.iv_fav);
        answer(true);
        assertEquals(0, favourites.getCount());
        // Removing the last favourite closes the viewer.
        assertTrue(v.isFinishing());
    }
}
