/*
 * Drives InterstitialAd from load to screen. loadedAd loads a package's ad and waits for isLoaded;
 * show starts InterstitialAdActivity from a plain activity and builds that screen from the started
 * intent. The tests check that the screen shows a bitmap and that a click opens a store link and
 * finishes the screen. They also check that closing, or an undecodable image, finishes it with a
 * closed callback, and that a null or failed load clears the ad.
 */
package com.beltatix.core.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.beltatix.PromoServerTestBase;
import com.beltatix.racer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdTest extends PromoServerTestBase {
    private final List<String> heard = new ArrayList<>();
    /**
     * The host that show starts the ad screen from; show replays the intent this activity
     * recorded.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private InterstitialAd loadedAd(String packageId) {
        InterstitialAd ad = new InterstitialAd();
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                heard.add("clicked");
            }

            @Override
            public void onAdClosed() {
                heard.add("closed");
            }
        });
        ad.loadAd(packageId);
        idleUntil(ad::isLoaded);
        return ad;
    }

    private InterstitialAdActivity show(InterstitialAd ad) {
        ad.show(activity);
        // Under the test runner a started activity is only recorded, so the screen is built by
        // hand from that intent.
        return Robolectric.buildActivity(InterstitialAdActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void loadedAdShowsItsImageAndClickOpensTheStore() throws Exception {
        serveImage("inter.app");
        InterstitialAdActivity screen = show(loadedAd("inter.app"));

        ImageView image = screen.findViewById(R.id.ad_image);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        screen.onAdClicked(image);

        // The referrer's value is URL-encoded, so its = and & appear as %3D and %26.
        assertEquals("market://details?id=inter.app&referrer=utm_source%3D" + APP + "%26utm_medium%3Dinterstitial",
                shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals(List.of("clicked"), heard);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeAndCorruptImageCloseTheScreen() throws Exception {
        serveImage("inter.app");
        InterstitialAd ad = loadedAd("inter.app");
        InterstitialAdActivity screen = show(ad);
        assertFalse(screen.isFinishing());
        screen.OnAdCloseClicked(null);
        assertTrue(screen.isFinishing());

        serveCorruptImage("bad.app");
        // An image that downloads but cannot be decoded makes the screen finish at once, which
        // counts as the second close.
        assertTrue(show(loadedAd("bad.app")).isFinishing());
        assertEquals(List.of("closed", "closed"), heard);
    }

    @Test
    public void failedOrNullLoadLeavesNoAd() throws Exception {
        serveImage("inter.app");
        InterstitialAd ad = loadedAd("inter.app");
        // Loading null drops the earlier ad at once, without any wait.
        ad.loadAd(null);
        assertFalse(ad.isLoaded());

        // Plants an ad as if loaded earlier, so the failed load has to clear it; the wait times
        // out if the ad stays.
        ad.ad = Ad.create("old.app", "/nowhere");
        ad.loadAd("missing.app");
        idleUntil(() -> !ad.isLoaded());
    }
}
