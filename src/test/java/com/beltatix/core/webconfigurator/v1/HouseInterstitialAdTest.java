/*
 * Exercises HouseInterstitialAd's static ads. handIn builds HouseAds from served image files and
 * sets a listener that records clicks and closes, and show starts the ad screen and builds it. The
 * tests check that ads alternate across shows, that a click opens the store link and finishes the
 * screen, and that undecodable images close the screen at once.
 */
package com.beltatix.core.webconfigurator.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.beltatix.PromoServerTestBase;
import com.beltatix.racer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HouseInterstitialAdTest extends PromoServerTestBase {
    private final List<String> heard = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private HouseInterstitialAdActivity show() {
        HouseInterstitialAd.show(activity);
        return Robolectric.buildActivity(HouseInterstitialAdActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private void handIn(File... images) {
        HouseAd[] ads = new HouseAd[images.length];
        for (int i = 0; i < ads.length; i++) {
            // The package id is the file name without .jpg, matching what serveImage wrote, and
            // the path points straight at the served file with no download.
            ads[i] = HouseAd.create(images[i].getName().replace(".jpg", ""), images[i].getPath());
        }
        HouseInterstitialAd.setHouseAds(ads);
        HouseInterstitialAd.setAdListener(new HouseInterstitialAdListener() {
            @Override
            public void onAdClicked() {
                heard.add("clicked");
            }

            @Override
            public void onClosed() {
                heard.add("closed");
            }
        });
    }

    private static String current() {
        return HouseInterstitialAd.getCurrentHouseAd().packageId;
    }

    @Test
    public void handedInAdsRotateAndClickOpensTheStore() throws Exception {
        handIn(serveImage("a.app"), serveImage("b.app"));
        assertTrue(HouseInterstitialAd.isReady());

        // With two ads, each show moves on: the second show presents the other ad and the third
        // comes back to the first.
        show();
        String first = current();
        show();
        assertNotEquals(first, current());
        HouseInterstitialAdActivity screen = show();
        assertEquals(first, current());

        ImageView image = screen.findViewById(R.id.ad_image);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        screen.onAdClicked(image);
        // Here the referrer's source is interstitial_ad and its medium ends with the game's
        // package, unlike the links InterstitialAd builds.
        assertEquals("market://details?id=" + first + "&referrer=utm_source%3Dinterstitial_ad%26utm_medium%3Dinterstitial_" + APP,
                shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals(List.of("clicked"), heard);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void corruptImageClosesAtOnce() throws Exception {
        handIn(serveCorruptImage("a.app"), serveCorruptImage("b.app"));

        // Both images are corrupt, so whichever ad is current fails to decode; the screen finishes
        // and reports one close.
        assertTrue(show().isFinishing());
        assertEquals(List.of("closed"), heard);
    }
}
