/*
 * Builds the launcher activity and keeps building whichever screen each one starts, until the home
 * or menu screen is reached or nothing more is started. Every screen gets ten seconds of
 * main-looper time so its timers fire. On the home screen it waits for either ad list to fill from
 * the local HTTP server, then taps Start. The server is stopped in finally, whatever fails.
 */
package com.bellelin.hippopphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bellelin.hippopphotoeditor.ads.AdHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start command (README): runs the app from the manifest's launcher activity, lets its timers
 * run, prints each screen it reaches, then taps the home screen's start button. Run it with
 * mvn -B test -Dtest=StartApp (the stand-in server serves -Dstub.www, default stubs/www).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        HttpServer server = TestSupport.serve(new File(System.getProperty("stub.www", "stubs/www")));
        try {
            // Google Play's billing service is absent here.
            shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = show(launch);
            // The loop ends when show() gets null, because nothing more was started, or at either
            // home screen.
            while (screen != null && !(screen instanceof SplashHomeActivity) && !(screen instanceof Splash_MenuActivity)) {
                screen = show(shadowOf(app).getNextStartedActivity());
            }
            if (screen instanceof SplashHomeActivity) {
                // await() fails with an AssertionError after 15 seconds if neither ad list fills.
                TestSupport.await(() -> !AdHelper.primaryAds.isEmpty() || !AdHelper.secondaryAds.isEmpty());
                System.out.println("  cross-promotion: " + AdHelper.appList.size() + " apps, "
                        + AdHelper.primaryAds.size() + " primary ads; tapping Start");
                screen.findViewById(R.id.btn_start).performClick();
                // The last started screen comes out first: show them in the order they opened.
                Deque<Intent> started = new ArrayDeque<>();
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    started.push(next);
                }
                for (Intent next : started) {
                    show(next);
                }
            }
        } finally {
            server.stop(0);
        }
    }

    private Activity show(Intent intent) throws ClassNotFoundException {
        if (intent == null) {
            return null;
        }
        // Only explicit intents can be shown: an intent without a component throws here.
        Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        System.out.println("Screen: " + screenClass.getSimpleName());
        // idleFor moves the main looper's clock ten seconds ahead, running every delayed message
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return screen;
    }
}
