/*
 * Runs the game activity under Robolectric against the local promo server, waits for the
 * configuration that server answers, then drives NativeHandler as the game scripts would and
 * prints every activity those calls start. The server is started before the activity is built,
 * because start() sets the proxy properties that route the activity's HTTP requests to it.
 */
package com.beltatix.unity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.beltatix.PromoServerTestBase;
import com.beltatix.core.ads.InterstitialAdActivity;

import com.beltatix.core.webconfigurator.v1.PromoUrlBuilder;
import com.beltatix.core.webconfigurator.v1.WebConfigurator;
import com.beltatix.racer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import promoserver.PromoServer;

/**
 * Starts the program in Robolectric, its Android host, with the promo server replacement on
 * stubs/promo-data, then calls what the game's scripts call. Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The relative path resolves against the working directory, the project root when run
        // through mvn.
        PromoServer server = new PromoServer(new File("stubs/promo-data"));
        server.start();
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // Blocks until the default link no longer equals MORE_APPS_URL, so the prints below
            // see the fetched configuration.
            PromoServerTestBase.idleUntil(() -> !NativeHandler.MORE_APPS_URL.equals(PromoUrlBuilder.getDefaultLink()));
            System.out.println("Configuration: " + WebConfigurator.configuration);
            System.out.println("Nullapp interstitial ad: " + NativeHandler.adManager.nullappInterstitialAd.ad);

            NativeHandler.requestNullappIconAd();
            NativeHandler.onMenuBreak();
            NativeHandler.toMoreApps();

            ShadowActivity shadow = shadowOf(game);
            // Drains the recorded starts in order; getNextStartedActivity returns null once none
            // remain.
            for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; ) {
                System.out.println("Started: " + (intent.getData() != null ? "view " + intent.getData() : intent.getComponent()));
                if (intent.getComponent() != null) { // the break's ad screen
                    // Builds the screen with the same intent, so it gets the extras it was started
                    // with.
                    InterstitialAdActivity screen = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get();
                    ImageView image = screen.findViewById(R.id.ad_image);
                    System.out.println("Showing " + screen.getLocalClassName() + " with the ad image: "
                            + (image.getDrawable() instanceof BitmapDrawable));
                }
            }
        } finally {
            // Clears the proxy properties, so later tests do not send HTTP to a stopped port.
            server.stop();
        }
    }
}
