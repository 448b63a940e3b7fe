/*
 * Starts the whole game against served settings and checks what the configurator leaves in
 * WebConfigurator.configuration and NativeHandler. With full settings, every served field is
 * applied, the first icon package not installed is downloaded, and the more-apps link points at
 * the first package not installed. Offline, or with nothing served, the defaults stay, no icon ad
 * loads, and the link uses the first default app. A configurator run without a listener still
 * loads the interstitial ad.
 */
package com.beltatix.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltatix.PromoServerTestBase;
import com.beltatix.core.webconfigurator.v1.WebConfiguration;
import com.beltatix.core.webconfigurator.v1.WebConfigurator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class GameActivityTest extends PromoServerTestBase {
    /**
     * The package that the default configuration puts first; offline runs expect its store link.
     */
    private static final String FIRST_DEFAULT_APP = "com.beltatix.racer.motofighter3d";

    private static String storeLink(String packageId) {
        return "market://details?id=" + packageId + "&referrer=utm_source%3D" + APP + "%26utm_medium%3Dmore_apps";
    }

    @Test
    public void startOnlineAppliesServedSettingsAndDownloadsAds() throws Exception {
        // Every network key except the game-enter one is served, and the test expects that one to
        // stay 0.
        serveSettings("{'nullapp_icon_ad': ['" + APP + "', 'icon.app'], 'nullapp_interstitial_ad': ['inter.app'],"
                + " 'nullapp_more_games_ad': ['" + APP + "', 'more.app'], 'eu_message_enabled': true,"
                + " 'menu_ad_network': 3, 'game_exit_ad_network': 5, 'in_game_ad_frequency': 4,"
                + " 'youtube_video_url': 'http%3A%2F%2Fvideo.example%2Fwatch%3Fv%3D1'}");
        serveImage("icon.app");
        serveImage("inter.app");

        startGame();

        WebConfiguration configuration = WebConfigurator.configuration;
        assertEquals(3, configuration.menuAdNetwork);
        assertEquals(0, configuration.gameEnterAdNetwork);
        assertEquals(5, configuration.gameExitAdNetwork);
        assertEquals(4, configuration.inGameAdFrequency);
        assertTrue(configuration.EUCookieMessageEnabled);
        // The served video url is percent-encoded and comes out decoded.
        assertEquals("http://video.example/watch?v=1", configuration.youtubeUrl);
        // the game's own package is installed, so the next one is taken
        assertEquals("icon.app", NativeHandler.nullappIconAd.packageId);
        assertTrue(new File(NativeHandler.nullappIconAd.imagePath).isFile());
        assertEquals("inter.app", NativeHandler.adManager.nullappInterstitialAd.ad.packageId);
        // The game's own package is skipped here too, which leaves more.app.
        assertEquals(storeLink("more.app"), NativeHandler.MORE_APPS_URL);
    }

    @Test
    public void startOfflineKeepsDefaultsAndFinishes() {
        goOffline();
        // Offline, the defaults are kept, but configuration still finishes, because startGame
        // waits for the link to change.
        startGame();

        WebConfiguration configuration = WebConfigurator.configuration;
        assertEquals(WebConfiguration.AD_NETWORK_ADMOB, configuration.menuAdNetwork);
        assertEquals(WebConfiguration.AD_NETWORK_ADMOB, configuration.inGameAdNetwork);
        assertEquals(FIRST_DEFAULT_APP, configuration.nullappIconAdPackage);
        assertNull(NativeHandler.nullappIconAd);
        assertEquals(storeLink(FIRST_DEFAULT_APP), NativeHandler.MORE_APPS_URL);
    }

    @Test
    public void startWithNothingServedKeepsDefaultsWithoutAds() {
        // No settings file is served, and the outcome matches the offline run.
        startGame();

        assertEquals(WebConfiguration.AD_NETWORK_ADMOB, WebConfigurator.configuration.menuAdNetwork);
        assertNull(NativeHandler.nullappIconAd);
        assertFalse(NativeHandler.adManager.nullappInterstitialAd.isLoaded());
        assertEquals(storeLink(FIRST_DEFAULT_APP), NativeHandler.MORE_APPS_URL);
    }

    @Test
    public void configuratorWithoutListenerFinishesLoading() throws Exception {
        serveSettings("{'nullapp_interstitial_ad': ['inter.app']}");
        serveImage("inter.app");
        startGame();
        // Clears the loaded ad so that only the second configurator run can fill it again.
        NativeHandler.adManager.nullappInterstitialAd.ad = null;

        // The listener is null; the wait checks that loading still completes when there is no
        // callback to call.
        new WebConfigurator(RuntimeEnvironment.getApplication(), null).run();
        idleUntil(() -> NativeHandler.adManager.nullappInterstitialAd.ad != null);
    }
}
