/*
 * Base class for tests that run against a local PromoServer. Before each test it clears the
 * recorded Unity messages, restores the static more-apps link and icon ad, and starts a server on
 * the rule's temporary folder; after each test it stops that server. Subclasses place served files
 * in the folder through the serve helpers, naming each file after its package. They wait for
 * background work through idleUntil, which pumps the main looper.
 */
package com.beltatix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.beltatix.core.webconfigurator.v1.PromoUrlBuilder;
import com.beltatix.unity.GameActivity;
import com.beltatix.unity.NativeHandler;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import promoserver.PromoServer;

/**
 * Runs the promo server replacement on a folder that each test fills for itself, and resets what
 * the game keeps in statics between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PromoServerTestBase {
    /**
     * The package the tests expect as the game's own; settings are served under it, and the
     * expected store links carry it as the referrer's utm_source.
     */
    protected static final String APP = "com.beltatix.racer.policecarchase3d";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PromoServer server;

    @Before
    public void startServer() throws IOException {
        UnityPlayer.messages.clear();
        // Resets statics that an earlier test's game may have changed; startGame relies on this
        // link being the default to tell when configuration has finished.
        NativeHandler.MORE_APPS_URL = PromoUrlBuilder.getDefaultLink();
        NativeHandler.nullappIconAd = null;
        server = new PromoServer(folder.getRoot());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Serves the game's settings; single quotes stand for double ones. */
    protected void serveSettings(String json) throws IOException {
        // Written as the game package plus .json in the served folder.
        Files.write(new File(folder.getRoot(), APP + ".json").toPath(), json.replace('\'', '"').getBytes());
    }

    /** Serves a real one-colour image as the package's ad and returns its file. */
    protected File serveImage(String packageId) throws IOException {
        File file = new File(folder.getRoot(), packageId + ".jpg");
        // BitmapFactory detects the format from the bytes, so the PNG data decodes even though the
        // name ends in .jpg.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1565C0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    protected File serveCorruptImage(String packageId) throws IOException {
        File file = new File(folder.getRoot(), packageId + ".jpg");
        // Plain text under an image name: the download succeeds, but decoding yields no bitmap.
        Files.write(file.toPath(), "not an image".getBytes());
        return file;
    }

    protected static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtils.isOnline returns false.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Launches the game and waits until its configuration is done. */
    protected static GameActivity startGame() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Waits until onConfigurationDone has set a link that differs from the default placed by
        // startServer; a run that leaves the link unchanged times out after ten seconds.
        idleUntil(() -> !NativeHandler.MORE_APPS_URL.equals(PromoUrlBuilder.getDefaultLink()));
        return activity;
    }

    /** Runs the main looper until the background work's result is there. */
    public static void idleUntil(BooleanSupplier done) {
        // Ten-second deadline; every pass of the loop fails the test once the deadline has passed.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the work posted to the main looper, such as onPostExecute callbacks, which the
            // test thread must run itself.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to finish before the next check.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
