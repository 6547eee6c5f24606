/*
 * Gives the tests what a phone and the network would give: granted permissions, a local HTTP
 * server on port 80 rooted at a folder, files written into it, one external-storage tree, and two
 * ways to wait for background work. await polls a condition while running the main looper, for
 * work whose result is posted there. awaitAsyncTasks queues a marker behind the AsyncTasks already
 * on the serial executor. Both fail with an AssertionError after 15 seconds.
 */
package com.bellelin.hippopphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The host's side of the tests: what a phone and the network would give the app. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds: background tasks post their results there. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked first, so one that already holds returns without idling.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause between rounds gives background threads time to post.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the AsyncTasks started so far: execute() runs them one at a time, in order. */
    public static void awaitAsyncTasks() {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs one task at a time in submission order, so the countdown comes
        // only after every task queued before it; tasks run on another executor are not waited
        // for.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            if (!done.await(15, TimeUnit.SECONDS)) throw new AssertionError("timed out");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Serves the files under root as the maker's host (port 80, as the code's URLs have none). */
    public static HttpServer serve(File root) throws IOException {
        return StubServer.start(root, 80);
    }

    /** Writes a document that the stand-in server answers at the given path. */
    public static File write(File root, String path, String body) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        // An existing file at the path is overwritten.
        Files.write(file.toPath(), body.getBytes("UTF-8"));
        return file;
    }

    /** On a phone the storage root and its public folders are one tree; Robolectric keeps two. */
    public static File oneExternalStorage() {
        File root = Environment.getExternalStoragePublicDirectory(null);
        // The null type gives the root of the public-folder tree; making it the external storage
        // directory puts the storage root and its public folders in one tree.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        return root;
    }

    public static void grant(String... permissions) {
        // Granted on the application's shadow, so permission checks made through the application
        // report these as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }
}
