/*
 * Tests NativeHandler's static bridge between the Unity game and Android. It reads what the
 * handler sends back through UnityPlayer.messages and what it starts through the game activity's
 * shadow. In these tests a break that shows nothing calls Unity back at once, while a break that
 * shows the nullapp interstitial calls back only after that screen closes; after an ad, menu exit
 * finishes the game instead of calling back. The fallback tests check the order in which loaded
 * admob, facebook and nullapp interstitials are used, and the link tests check the intent each
 * method starts.
 */
package com.beltatix.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltatix.PromoServerTestBase;
import com.beltatix.core.ads.InterstitialAdActivity;
import com.beltatix.core.webconfigurator.v1.WebConfiguration;
import com.beltatix.core.webconfigurator.v1.WebConfigurator;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

public class NativeHandlerTest extends PromoServerTestBase {

    /** Serves the breaks' networks and a nullapp interstitial ad, then starts the game. */
    private GameActivity startWithInterstitial(String networks) throws Exception {
        // The networks text is spliced in as extra JSON fields, so callers pass a fragment such as
        // one key and its value.
        serveSettings("{'nullapp_interstitial_ad': ['inter.app'], " + networks + "}");
        serveImage("inter.app");
        return startGame();
    }

    private static String nextStartedUrl(GameActivity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        // When nothing was started this yields null, which linksOpenViewIntents checks after
        // toURL(null).
        return intent == null ? null : intent.getDataString();
    }

    /** Opens the ad screen that the break started and closes it as the user would. */
    private static void closeStartedInterstitial(GameActivity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The started intent must target InterstitialAdActivity; building that screen and closing
        // it runs the close path that sends the break's callback.
        assertEquals(InterstitialAdActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get().OnAdCloseClicked(null);
    }

    @Test
    public void iconAdReachesUnityOnlyWhenThereIsOne() throws Exception {
        serveSettings("{'nullapp_icon_ad': ['icon.app']}");
        serveImage("icon.app");
        startGame();

        NativeHandler.requestNullappIconAd();

        // Unity receives the store link first and then the path of the downloaded image; each
        // message is recorded as object.method(argument).
        assertEquals(Arrays.asList(
                "game.SetBannerAdUrl(market://details?id=icon.app&referrer=utm_source%3D" + APP + "%26utm_medium%3DnullappIconAd)",
                "game.OnBannerAdAvailable(" + NativeHandler.nullappIconAd.imagePath + ")"), UnityPlayer.messages);

        UnityPlayer.messages.clear();
        NativeHandler.nullappIconAd = null;
        NativeHandler.requestNullappIconAd();
        // Without an icon ad, nothing is sent to Unity.
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void disabledBreakCallsBackAtOnce() {
        goOffline();
        GameActivity game = startGame();

        // Offline, no networks are served, so the break calls back straight away and starts no
        // activity.
        NativeHandler.onGameEnter();

        assertEquals(Collections.singletonList("game.OnGameEnterCallback()"), UnityPlayer.messages);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void nullappBreakShowsTheAdAndItsCloseCallsBack() throws Exception {
        GameActivity game = startWithInterstitial("'menu_ad_network': 3");

        NativeHandler.onMenuBreak();
        // While the ad is showing, the callback is held back; it arrives only after the close.
        assertTrue(UnityPlayer.messages.isEmpty());
        closeStartedInterstitial(game);

        assertEquals(Collections.singletonList("game.OnMenuBreakCallback()"), UnityPlayer.messages);
    }

    @Test
    public void menuExitFinishesTheGameOnlyAfterAnAd() throws Exception {
        GameActivity game = startWithInterstitial("'menu_exit_ad_network': 3");

        NativeHandler.onMenuExit();
        closeStartedInterstitial(game);
        assertTrue(game.isFinishing());
        // After an ad, menu exit finishes the game and sends no callback.
        assertTrue(UnityPlayer.messages.isEmpty());

        NativeHandler.adManager.nullappInterstitialAd.ad = null;
        NativeHandler.onMenuExit();
        // With no nullapp ad loaded, menu exit sends the callback instead of finishing the game.
        assertEquals(Collections.singletonList("game.OnMenuExitCallback()"), UnityPlayer.messages);
    }

    @Test
    public void admobBreakFallsBackToFacebookThenNullapp() throws Exception {
        // no in-game network served: the break falls back to AdMob
        GameActivity game = startWithInterstitial("'menu_ad_network': 3");
        AdNetworkManager ads = NativeHandler.adManager;
        // Puts both network ads into the loaded state so the fallback order can be observed.
        ads.admobInterstitialAd.markLoaded();
        ads.facebookInterstitialAd.markLoaded();

        NativeHandler.onGameBreak();
        assertEquals(WebConfiguration.AD_NETWORK_ADMOB, WebConfigurator.configuration.inGameAdNetwork);
        assertFalse(ads.admobInterstitialAd.isLoaded());
        // The first break used the admob ad and left the facebook one loaded.
        assertTrue(ads.facebookInterstitialAd.isAdLoaded());

        NativeHandler.onGameBreak();
        assertFalse(ads.facebookInterstitialAd.isAdLoaded());
        // Each network break has called back by the time it returns, without waiting for a close.
        assertEquals(Arrays.asList("game.OnGameBreakCallback()", "game.OnGameBreakCallback()"), UnityPlayer.messages);

        NativeHandler.onGameBreak();
        closeStartedInterstitial(game);
        // With both network ads used up, the third break falls to the nullapp interstitial, and
        // its close adds the third callback.
        assertEquals(3, UnityPlayer.messages.size());

        ads.nullappInterstitialAd.ad = null;
        NativeHandler.onGameBreak();
        assertEquals(4, UnityPlayer.messages.size());
        // With nothing loaded anywhere, the break calls back and starts no activity.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void facebookBreakFallsBackToAdmobThenNullapp() throws Exception {
        GameActivity game = startWithInterstitial("'game_exit_ad_network': 5");
        AdNetworkManager ads = NativeHandler.adManager;
        ads.admobInterstitialAd.markLoaded();
        ads.facebookInterstitialAd.markLoaded();

        // For game exit the facebook ad goes first and admob second, the reverse of onGameBreak's
        // order.
        NativeHandler.onGameExit();
        assertFalse(ads.facebookInterstitialAd.isAdLoaded());
        assertTrue(ads.admobInterstitialAd.isLoaded());

        NativeHandler.onGameExit();
        assertFalse(ads.admobInterstitialAd.isLoaded());

        NativeHandler.onGameExit();
        closeStartedInterstitial(game);
        // All three exits end in the same callback: two through network ads and one through the
        // nullapp screen.
        assertEquals(Collections.nCopies(3, "game.OnGameExitCallback()"), UnityPlayer.messages);
    }

    @Test
    public void linksOpenViewIntents() {
        goOffline();
        GameActivity game = startGame();

        NativeHandler.toURL("http://site.example/page");
        assertEquals("http://site.example/page", nextStartedUrl(game));
        NativeHandler.toGooglePlay();
        // The store link is built from the game's own package.
        assertEquals("market://details?id=" + APP, nextStartedUrl(game));
        NativeHandler.toMoreApps();
        assertEquals(NativeHandler.MORE_APPS_URL, nextStartedUrl(game));
        NativeHandler.toYoutube();
        assertEquals(WebConfigurator.configuration.youtubeUrl, nextStartedUrl(game));
        NativeHandler.toURL(null);
        // A null url starts nothing.
        assertNull(nextStartedUrl(game));
    }

    @Test
    public void sendUnityMessagePassesItsNumberAsText() {
        goOffline();
        startGame();

        // The int argument reaches Unity as its decimal text.
        NativeHandler.sendUnityMessage("car", "SetLevel", 7);

        assertEquals(Collections.singletonList("car.SetLevel(7)"), UnityPlayer.messages);
    }
}
