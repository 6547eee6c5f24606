/*
 * Checks where the splash screen leads and that it copies the favourites database into place. The
 * splash waits before it moves on, so screenAfterSplash advances the main looper nine seconds and
 * reads the single screen it started; the ads-removed preference makes it pick the menu instead of
 * home. The database tests run the splash once, wait for its background copy, then open
 * FavouriteDatabase on the copied file.
 */
package com.bellelin.hippopphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bellelin.hippopphotoeditor.database.DatabaseCopier;
import com.bellelin.hippopphotoeditor.database.FavouriteDatabase;
import com.bellelin.hippopphotoeditor.share.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;

    @Before
    public void billingServiceAbsent() {
        app = RuntimeEnvironment.getApplication();
        // Binding the billing service is made to fail, as in the other screen tests, so billing
        // setup finds no service.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
    }

    private String screenAfterSplash() {
        Robolectric.buildActivity(Splash_screen.class).setup();
        // Nine seconds of looper time passes the splash delay, so the move it posted has run when
        // the next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void withAdsOnTheSplashMovesToHome() {
        assertEquals(SplashHomeActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void withAdsRemovedTheSplashMovesToTheMenu() {
        PrefsHelper.putBoolean(app, "is_ads_removed", true);
        assertEquals(Splash_MenuActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void theFirstResumeCopiesTheFavouritesTable() {
        Robolectric.buildActivity(Splash_screen.class).setup();
        TestSupport.awaitAsyncTasks(); // the copy runs in the background
        FavouriteDatabase database = new FavouriteDatabase(app);
        // Writing a row and reading it back shows that the copied file holds a usable favourites
        // table.
        database.addImage(null, "/sdcard/hippop/Images/a.jpeg");
        assertEquals("/sdcard/hippop/Images/a.jpeg", database.findPath("/sdcard/hippop/Images/a.jpeg"));
        assertEquals(1, database.getCount());
    }

    @Test
    public void aFailedCopyLeavesNoDatabaseSoTheNextStartCopiesAgain() {
        File target = app.getDatabasePath("FlowerCrowndb.sql");
        target.getParentFile().mkdirs();
        // Replaces the splash's static source stream with one whose first read throws, so
        // copyDatabase fails partway through.
        Splash_screen.databaseStream = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("the read fails");
            }
        };
        DatabaseCopier.copyDatabase(target);
        // The failed copy leaves no file at the target, so a later start finds no database; the
        // call below checks that a fresh splash then produces a working table.
        assertFalse(target.exists());
        theFirstResumeCopiesTheFavouritesTable();
    }
}
