/*
 * Covers the more-apps list screen, its detail screen and the remove-ads flow, together with the
 * HTTP helper and model serialization they rely on. setUp clears the shared static state, grants
 * permissions and writes a two-app document under the path the list fetches; a test serves that
 * folder only when it wants the fetch to succeed. Once a fetch succeeds, its body is kept in a
 * preference. The list is then built from the fetch, or from the kept body when the fetch fails or
 * the network is off, and a tap on a row hands its index to the detail screen.
 */
package com.bellelin.hippopphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.hippopphotoeditor.model.GroupModel;
import com.bellelin.hippopphotoeditor.model.ImageDetails;
import com.bellelin.hippopphotoeditor.model.Option;
import com.bellelin.hippopphotoeditor.network.WebService;
import com.bellelin.hippopphotoeditor.share.PrefsHelper;
import com.bellelin.hippopphotoeditor.share.SharedState;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class MorePicsTest {
    /**
     * Two apps in the served list. The newline between the entries lets the tests check that the
     * fetched and kept text has it removed.
     */
    private static final String DOC = "{\"data\":["
            + "{\"name\":\"Hippop\",\"icon\":\"http://admin.appstudio.example/i/h.png\","
            + "\"package_name\":\"com.example.hippopphotoeditor\",\"short_description\":\"This app\"},\n"
            + "{\"name\":\"Doodle Pad\",\"icon\":\"http://admin.appstudio.example/i/d.png\","
            + "\"package_name\":\"com.example.doodlepad\",\"short_description\":\"Sketch\"}]}";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private Application app;
    private File www;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        // The drawing screen that the first test starts from needs camera and storage access
        // already granted.
        TestSupport.grant("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        // These statics would otherwise carry an earlier test's option list, flags, bitmap and
        // draw lists into this one.
        SharedState.optionList.clear();
        SharedState.isRestarting = false;
        SharedState.isStickerSelected = false;
        SharedState.isReady = false;
        SharedState.backgroundBitmap = null;
        DrawActivity.drawables.clear();
        DrawActivity.hairIds.clear();
        DrawActivity.colorIds.clear();
        DrawActivity.selectedColors.clear();
        www = temp.newFolder("www");
        // Written whether or not it is served; only tests that call TestSupport.serve make this
        // path reachable.
        TestSupport.write(www, "art_work/api/moreApp/10", DOC);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    private MorePicsActivity openList() {
        MorePicsActivity screen = Robolectric.buildActivity(MorePicsActivity.class).setup().get();
        // Drains the main looper so that work posted during creation, such as the offline alert,
        // has run before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static LinearLayout rows(MorePicsActivity screen) {
        return screen.findViewById(R.id.ll_app_view);
    }

    private void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the list screen takes its offline path and reads only the kept
        // preference.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Taps the row and opens the detail screen it starts; returns the detail's app name. */
    private String detailOf(View row) {
        // Checks that a row tap starts the detail screen and that the detail shows the same app,
        // found by the row's index.
        row.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DrawMoreSubActivity.class.getName(), next.getComponent().getClassName());
        DrawMoreSubActivity detail = Robolectric.buildActivity(DrawMoreSubActivity.class, next).setup().get();
        return ((TextView) detail.findViewById(R.id.tv_appname)).getText().toString();
    }

    @Test
    public void drawScreenOpensTheOnlineListWhoseRowOpensTheDetail() throws Exception {
        server = TestSupport.serve(www);
        SharedState.optionList.add(new Option()); // a list left from an earlier visit
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class).setup().get();
        draw.findViewById(R.id.iv_more_pics).performClick();
        // Clicking the icon leads to the list screen only after the posted interstitial work runs.
        shadowOf(Looper.getMainLooper()).idle(); // the interstitial opens and closes
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MorePicsActivity.class.getName(), next.getComponent().getClassName());

        MorePicsActivity screen = Robolectric.buildActivity(MorePicsActivity.class, next).setup().get();
        LinearLayout list = rows(screen);
        // The fetch runs off the main thread, so the test waits until both rows exist.
        TestSupport.await(() -> list.getChildCount() == 2);
        // The first row, for the Hippop entry, is added but hidden; only the second shows.
        assertEquals(View.GONE, list.getChildAt(0).getVisibility());
        View doodle = list.getChildAt(1);
        assertEquals(View.VISIBLE, doodle.getVisibility());
        assertEquals("Doodle Pad", ((TextView) doodle.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Sketch", ((TextView) doodle.findViewById(R.id.tv_decription)).getText().toString());
        // The fetched body is kept with its newline gone, ready for a later offline or failed
        // load.
        assertEquals(DOC.replace("\n", ""), PrefsHelper.getString(app, "offline_morepics_api"));

        doodle.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // The extra carries the row index, 1 here, by which the detail picks Doodle Pad from the
        // shared option list.
        assertEquals(1, open.getIntExtra("position", -1));
        DrawMoreSubActivity detail = Robolectric.buildActivity(DrawMoreSubActivity.class, open).setup().get();
        assertEquals("Doodle Pad", ((TextView) detail.findViewById(R.id.tv_appname)).getText().toString());
        detail.findViewById(R.id.ibtn_getinplay).performClick();
        assertEquals("market://details?id=com.example.doodlepad",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void whenTheFetchFailsOrTheNetworkIsOffTheKeptListShows() throws Exception {
        server = TestSupport.serve(www);
        LinearLayout online = rows(openList());
        TestSupport.await(() -> online.getChildCount() == 2);
        // Stopping the server makes the next fetch fail, and clearing the field keeps stopServer
        // from stopping it a second time.
        server.stop(0);
        server = null;

        // Clearing the shared list forces the screen to load again instead of reusing it. The rows
        // must still appear, built from the body kept by the first fetch.
        SharedState.optionList.clear();
        MorePicsActivity refused = openList();
        TestSupport.await(() -> rows(refused).getChildCount() == 2);
        assertEquals("Doodle Pad", detailOf(rows(refused).getChildAt(1)));

        networkOff();
        SharedState.optionList.clear();
        // Offline, the rows are built during creation from the kept text, so no wait is needed
        // before counting them.
        LinearLayout offline = rows(openList());
        assertEquals(2, offline.getChildCount());
        assertEquals(View.GONE, offline.getChildAt(0).getVisibility());
        assertEquals("Sketch", ((TextView) offline.getChildAt(1).findViewById(R.id.tv_decription)).getText().toString());
        assertEquals("Doodle Pad", detailOf(offline.getChildAt(1)));
    }

    @Test
    public void offlineWithNothingKeptAlertsAndItsButtonClosesTheScreen() {
        networkOff();
        MorePicsActivity screen = openList();
        // The offline alert is an appcompat dialog, which is why it is cast and its title read by
        // the appcompat id.
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Alert!", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(0, rows(screen).getChildCount());
        // The positive button dismisses the alert and finishes the list screen.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void yesLeavesTheAdsOnUntilThePurchaseIsReported() {
        networkOff();
        // A kept body lets the screen show rows and the remove-ads icon without any fetch.
        PrefsHelper.putString(app, "offline_morepics_api", DOC);
        MorePicsActivity screen = openList();
        View removeAds = screen.findViewById(R.id.iv_remove_Ads);
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        removeAds.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to remove ads?", shadowOf(ask).getMessage().toString());
        // Yes starts a purchase, but billing is unbound and nothing reports back, so the flag and
        // the icon stay as they were.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefsHelper.getBoolean(app, "is_ads_removed"));
        assertEquals(View.VISIBLE, removeAds.getVisibility());

        screen.onProductPurchased("remove_ads", null); // the test stands for the store
        assertTrue(PrefsHelper.getBoolean(app, "is_ads_removed"));
        assertEquals(View.GONE, removeAds.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
        assertEquals("Thank you! Ads are removed.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A new list screen reads the saved flag and hides the icon from the start.
        assertEquals(View.GONE, openList().findViewById(R.id.iv_remove_Ads).getVisibility());
    }

    @Test
    public void withoutAStoreAppThePlayButtonOpensTheWebPage() {
        Option doodle = new Option();
        doodle.setLabel("Doodle Pad");
        doodle.setExtra("com.example.doodlepad");
        SharedState.optionList.add(doodle);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.doodlepad"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, starting an intent that nothing resolves throws, so the store
        // intent fails and only the web intent registered above can open.
        shadowOf(app).checkActivities(true);
        DrawMoreSubActivity detail = Robolectric.buildActivity(DrawMoreSubActivity.class).setup().get();
        detail.findViewById(R.id.ibtn_getinplay).performClick();
        assertEquals(web.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
        // No second start follows the web page.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void httpGetReturnsTheServedBodyOrEmptyWhenRefused() throws Exception {
        server = TestSupport.serve(www);
        // With the server up, a request for the moreApp path returns the served body with the
        // newline gone.
        assertEquals(DOC.replace("\n", ""), WebService.httpGet("http://admin.appstudio.example/art_work/api/moreApp/10"));
        int closed;
        // Binding port 0 gets a free loopback port, and closing the socket leaves nothing
        // listening there, so the request below is refused and httpGet returns an empty string.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        assertEquals("", WebService.httpGet("http://127.0.0.1:" + closed + "/art_work/api/moreApp/10"));
    }

    @Test
    public void aGroupOfEntriesSurvivesSerialization() throws Exception {
        GroupModel group = new GroupModel();
        ImageDetails entry = new ImageDetails();
        entry.setThumbUrl("http://admin.appstudio.example/art_work/ad_images/thumb_1.png");
        group.getItems().add(entry);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Round-trips the group through Java serialization; the thumb URL of its one entry must
        // survive.
        new ObjectOutputStream(bytes).writeObject(group);
        GroupModel back = (GroupModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(entry.getThumbUrl(), back.getItems().get(0).getThumbUrl());
    }
}
