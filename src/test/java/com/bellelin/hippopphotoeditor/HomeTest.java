/*
 * Drives the home screen, the menu, the full-screen ad screen and the more-apps pager under
 * Robolectric, and checks which screens they start and which ad or store link each tap opens. Ad
 * data lives in AdHelper's static lists and in three preference keys, so reset clears both before
 * every test. Each test then either fills the lists by hand or serves a JSON document from a
 * temporary folder over a local HttpServer, which stopServer shuts down afterwards. Started
 * intents are read back from the application shadow one at a time, so each test drains the ones it
 * expects before it asserts on the next.
 */
package com.bellelin.hippopphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bellelin.hippopphotoeditor.ads.AdHelper;
import com.bellelin.hippopphotoeditor.model.AdModel;
import com.bellelin.hippopphotoeditor.share.PrefsHelper;
import com.google.android.material.tabs.TabLayout;
import com.hsalf.smilerating.SmileRating;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Root folder that the served ad document is written under; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder www = new TemporaryFolder();
    private Application app;
    /**
     * Set only by homeWithServedAds and null in every test that never serves, which is why
     * stopServer checks it first.
     */
    private HttpServer server;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // Binding the in-app billing action is made to fail, so any billing setup a screen starts
        // finds no service rather than waiting for one.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        AdHelper.appList = new ArrayList<>();
        AdHelper.moreAppList = new ArrayList<>();
        AdHelper.primaryAds = new ArrayList<>();
        AdHelper.secondaryAds = new ArrayList<>();
        AdHelper.urlEntries = new ArrayList<>();
        AdHelper.adIndex = 0;
        // The stored ad index, the count key and the ads-removed flag all steer which screen opens
        // next, so they are removed as well as the static lists.
        for (String key : new String[]{"ad_index", PrefsHelper.countKey, "is_ads_removed"}) {
            PrefsHelper.removeKey(app, key);
        }
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    private static String row(String name) {
        return "{\"name\":\"" + name + "\",\"package_name\":\"com.example." + name + "\",\"thumb_image\":\"t-" + name
                + "\",\"full_img\":\"f-" + name + "\",\"full_thumb_image\":\"ft-" + name + "\",\"app_link\":\"http://link/" + name + "\"}";
    }

    private static AdModel ad(String name) {
        // Only name, package and link are set, and the image fields stay null; the tests never
        // read images from hand-built ads.
        AdModel ad = new AdModel();
        ad.name = name;
        ad.package_name = "com.example." + name;
        ad.app_link = "http://link/" + name;
        return ad;
    }

    // Serves a document without "more_app_list" and opens home, whose creation loads it.
    private SplashHomeActivity homeWithServedAds() throws Exception {
        TestSupport.write(www.getRoot(), "art_work/api/ads", "{\"app_list\":[" + row("a") + "],\"primary_ads\":["
                + row("p0") + "," + row("p1") + "],\"secondary_ads\":[" + row("s0") + "],\"url_entries\":[" + row("u0") + "]}");
        server = TestSupport.serve(www.getRoot());
        SplashHomeActivity home = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        // Creation loads the document in the background, so the helper waits until the primary
        // list has entries before handing back the screen.
        TestSupport.await(() -> AdHelper.primaryAds.size() > 0);
        return home;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    // The screens the start button opens, in the order started (Robolectric hands the last one first).
    private List<Intent> tapStart(SplashHomeActivity home) {
        home.findViewById(R.id.btn_start).performClick();
        List<Intent> started = new ArrayList<>();
        // Each intent goes to the front of the list, which puts them back in start order; the
        // first must be the menu in every case.
        for (Intent i = next(); i != null; i = next()) started.add(0, i);
        assertEquals(Splash_MenuActivity.class.getName(), started.get(0).getComponent().getClassName());
        return started;
    }

    @Test
    public void startOnHomeOpensTheMenuThenTheFullScreenAdAboveIt() throws Exception {
        SplashHomeActivity home = homeWithServedAds();
        List<Intent> started = tapStart(home);
        // There are two starts, the menu and then the ad screen, because the served document
        // filled the primary list.
        assertEquals(2, started.size());
        Intent full = started.get(1);
        assertEquals(FullScreenAdActivity.class.getName(), full.getComponent().getClassName());
        FullScreenAdActivity adScreen = Robolectric.buildActivity(FullScreenAdActivity.class, full).setup().get();
        // With adIndex at 0 the ad shown is primary entry p0, so tapping the picture opens p0's
        // link.
        adScreen.findViewById(R.id.iv_full_ad).performClick();
        assertEquals("http://link/p0", next().getDataString());
        adScreen.findViewById(R.id.btn_close_ad).performClick();
        assertEquals(true, adScreen.isFinishing());
    }

    @Test
    public void adLoaderFillsEveryListFromTheServedDocumentAndAMissingKeyEmptiesItsList() throws Exception {
        // The leftover entry shows that the loader replaces each list rather than appending to it:
        // the document has no more_app_list key, so that list ends up empty.
        AdHelper.moreAppList.add(ad("old"));
        homeWithServedAds();
        assertEquals(1, AdHelper.appList.size());
        assertEquals(0, AdHelper.moreAppList.size());
        assertEquals(2, AdHelper.primaryAds.size());
        assertEquals(1, AdHelper.secondaryAds.size());
        assertEquals(1, AdHelper.urlEntries.size());
        AdModel p1 = AdHelper.primaryAds.get(1);
        assertEquals(Arrays.asList("p1", "com.example.p1", "t-p1", "f-p1", "ft-p1", "http://link/p1"),
                Arrays.asList(p1.name, p1.package_name, p1.thumb_image, p1.full_img, p1.full_thumb_image, p1.app_link));
        assertEquals("s0", AdHelper.secondaryAds.get(0).name);
        assertEquals("http://link/u0", AdHelper.urlEntries.get(0).app_link);
    }

    @Test
    public void moreOnTheMenuOpensHomePageWhoseSecondTabMovesThePagerAndRowsOpenTheStore() {
        AdHelper.appList.add(ad("a"));
        AdHelper.moreAppList.add(ad("m"));
        Splash_MenuActivity menu = Robolectric.buildActivity(Splash_MenuActivity.class).setup().get();
        menu.findViewById(R.id.splash_more).performClick();
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, next()).setup().get();
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        ViewPager pager = page.findViewById(R.id.view_pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Apps", tabs.getTabAt(0).getText().toString());
        assertEquals("More Apps", tabs.getTabAt(1).getText().toString());
        assertEquals(2, pager.getAdapter().getCount());
        ((View) tabs.getTabAt(1).view).performClick();
        // The tab click reaches the pager through posted work, so the main looper is drained
        // before the page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // Rows carry their package name as a tag, which lets the test find the More Apps row for m
        // and check that it opens the store page for that package.
        pager.findViewWithTag("com.example.m").performClick();
        assertEquals("market://details?id=com.example.m", next().getDataString());
    }

    @Test
    public void theExitDialogLinkOpensTheUrlEntriesInTurnAndWraps() {
        AdHelper.urlEntries.add(ad("u0"));
        AdHelper.urlEntries.add(ad("u1"));
        SplashHomeActivity home = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        // Two entries and three presses: the link goes u0, then u1, then wraps back to u0, and
        // each Yes also closes the dialog.
        for (String expected : new String[]{"u0", "u1", "u0"}) {
            home.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btn_yes).performClick();
            assertEquals(false, dialog.isShowing());
            assertEquals("http://link/" + expected, next().getDataString());
        }
    }

    @Test
    public void theMenuRatingDialogThanksForLowFacesAndOpensTheStoreForFace3() {
        PrefsHelper.putBoolean(app, "is_ads_removed", true);
        Splash_MenuActivity menu = Robolectric.buildActivity(Splash_MenuActivity.class).setup().get();
        // Discards the start left over from the menu's creation, so the later null check sees only
        // what the rating dialog starts.
        next();
        menu.onBackPressed();
        SmileRating smile = ShadowDialog.getLatestDialog().findViewById(R.id.smile_rating);
        // Gives the rating view a 500 by 64 size so that touch x positions map onto faces. A
        // release at x 150 picks a low face, which only shows a toast, while x 350 picks the face
        // that opens this app's store page.
        smile.layout(0, 0, 500, 64);
        smile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 30, 0));
        assertEquals("Thanks for review", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        smile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 350, 30, 0));
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());
    }

    @Test
    public void theAdIndexFallsBackToTheSecondaryListAndWrapsPastBothLists() {
        AdHelper.primaryAds.add(ad("p0"));
        AdHelper.secondaryAds.add(ad("s0"));
        AdHelper.secondaryAds.add(ad("s1"));
        // The stored index is 1, which is past the one-entry primary list.
        PrefsHelper.putInt(app, "ad_index", 1);
        SplashHomeActivity home = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        Intent full = tapStart(home).get(1);
        // The ad shown is s1, the secondary entry at that same index 1, and the stored value moves
        // on to 2.
        assertEquals(1, AdHelper.adIndex);
        assertEquals(2, PrefsHelper.getInt(app, "ad_index"));
        FullScreenAdActivity adScreen = Robolectric.buildActivity(FullScreenAdActivity.class, full).setup().get();
        adScreen.findViewById(R.id.iv_full_ad).performClick();
        assertEquals("http://link/s1", next().getDataString());
        // At 2 both lists are used up (one primary entry, two secondary), so the index wraps to 0
        // and the stored value becomes 1.
        tapStart(home);
        assertEquals(0, AdHelper.adIndex);
        assertEquals(1, PrefsHelper.getInt(app, "ad_index"));
    }

    @Test
    public void aBannerShownOnLoadIsHiddenWhenItsLoadFails() {
        Splash_MenuActivity menu = Robolectric.buildActivity(Splash_MenuActivity.class).setup().get();
        // The banner becomes visible only after work posted during creation runs, so the looper is
        // drained first.
        shadowOf(Looper.getMainLooper()).idle();
        com.google.android.gms.ads.AdView banner = menu.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Calls the listener directly with an error code, as a failed load would, and the banner
        // must then be gone.
        banner.getAdListener().onAdFailedToLoad(3);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void withBothAdListsEmptyStartOpensOnlyTheMenu() {
        // With no lists filled and no server, start has no ad to show, so only the menu opens.
        SplashHomeActivity home = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        assertEquals(1, tapStart(home).size());
    }
}
