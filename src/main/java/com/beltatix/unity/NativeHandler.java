/*
 * Bridges the Unity game and the Android side through static methods. Unity calls in for ad
 * breaks, the icon ad and outbound links, and replies go back through UnitySendMessage to the
 * object "game". gameActivity and adManager must be set before use, since most methods rely on
 * them, and nullappIconAd is filled by WebConfigurator. Each break method first installs its own
 * breakCallback, then asks adManager on the UI thread to show an interstitial for the network id
 * stored in WebConfigurator.configuration; AdNetworkManager later calls that callback.
 */
package com.beltatix.unity;

import com.beltatix.core.ads.Ad;
import com.beltatix.core.app.ActivityUtils;
import com.beltatix.core.app.AppUtils;
import com.beltatix.core.debug.Debug;
import com.beltatix.core.webconfigurator.v1.PromoUrlBuilder;
import com.beltatix.core.webconfigurator.v1.WebConfiguration;
import com.beltatix.core.webconfigurator.v1.WebConfigurator;
import com.unity3d.player.UnityPlayer;

public class NativeHandler {

    private static final String TAG = "UnityNativeHandler";

    public static GameActivity gameActivity;
    public static AdNetworkManager adManager;
    /**
     * Read by toMoreApps; it starts as PromoUrlBuilder's default link and, being public and
     * non-final, can be reassigned.
     */
    public static String MORE_APPS_URL = PromoUrlBuilder.getDefaultLink();
    public static Ad nullappIconAd = null;
    /**
     * Holds only the latest break's action; a new break replaces it even if the previous ad has
     * not finished.
     */
    public static BreakCallback breakCallback;

    /**
     * Moves the reply onto the UI thread before messaging Unity.
     */
    public static void requestNullappIconAd() {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendNullappIconAdCallback();
            }
        });
    }

    /**
     * Sends the link first, then the image path. With no icon ad, Unity receives nothing and only
     * an error is logged.
     */
    public static void sendNullappIconAdCallback() {
        if (nullappIconAd == null) {
            Debug.error(TAG, "no icon ad defined");
        } else {
            Debug.log(TAG, "sending house banner params: package=" + nullappIconAd.packageId +
                    ", imagePath:" + nullappIconAd.imagePath);
            try {
                UnityPlayer.UnitySendMessage("game", "SetBannerAdUrl", PromoUrlBuilder.buildUrl(gameActivity, nullappIconAd.packageId, "nullappIconAd"));
                UnityPlayer.UnitySendMessage("game", "OnBannerAdAvailable", nullappIconAd.imagePath);
            } catch (Exception e) {
                Debug.error(TAG, "UnitySendMessage failed" + e.getMessage());
            }
        }
    }


    /**
     * The callback ignores whether an ad appeared; Unity gets OnMenuBreakCallback either way.
     */
    public static void onMenuBreak() {
        Debug.log(TAG, "called break: onMenuBreak");
        breakCallback = new BreakCallback() {
            @Override
            public void execute(boolean adDisplayed) {
                sendMenuBreakCallback();
            }
        };
        showInterstitialAd(WebConfigurator.configuration.menuAdNetwork);
    }

    public static void onGameEnter() {
        Debug.log(TAG, "called break: onGameEnter");
        breakCallback = new BreakCallback() {
            @Override
            public void execute(boolean adDisplayed) {
                sendGameEnterCallback();
            }
        };
        showInterstitialAd(WebConfigurator.configuration.gameEnterAdNetwork);
    }


    public static void onGameBreak() {
        Debug.log(TAG, "called break: onGameBreak");
        breakCallback = new BreakCallback() {
            @Override
            public void execute(boolean adDisplayed) {
                sendGameBreakCallback();
            }
        };
        // A disabled in-game network is replaced by AdMob and written back into the shared
        // configuration, so later in-game breaks use AdMob too.
        if (WebConfigurator.configuration.inGameAdNetwork == WebConfiguration.AD_DISABLED) {
            Debug.warn(TAG, "no defined ad network. setting admob as default...");
            WebConfigurator.configuration.inGameAdNetwork = WebConfiguration.AD_NETWORK_ADMOB;
        }
        showInterstitialAd(WebConfigurator.configuration.inGameAdNetwork);
    }

    public static void onGameExit() {
        Debug.log(TAG, "called break: onGameExit");
        breakCallback = new BreakCallback() {
            @Override
            public void execute(boolean adDisplayed) {
                sendGameExitCallback();
            }
        };
        showInterstitialAd(WebConfigurator.configuration.gameExitAdNetwork);
    }

    /**
     * Among the break callbacks, only this one looks at adDisplayed; the others send their Unity
     * message regardless.
     */
    public static void onMenuExit() {
        Debug.log(TAG, "called break: onMenuExit");
        breakCallback = new BreakCallback() {
            @Override
            public void execute(boolean adDisplayed) {
                if (adDisplayed) { //ad shown, finish game
                    gameActivity.finish();
                } else { //send unity message to handle finish
                    sendMenuExitCallback();
                }
            }
        };
        showInterstitialAd(WebConfigurator.configuration.menuExitAdNetwork);
    }

    /**
     * adBreak holds a network id from WebConfiguration; the show call is posted to the UI thread.
     */
    private static void showInterstitialAd(final int adBreak) {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Debug.log(TAG, "looking for ad network at this break...");
                adManager.showInterstitial(adBreak);
            }
        });
    }

    public static void toURL(final String url) {
        // A null URL is ignored before anything is posted.
        if (url == null) return;
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.goToUrl(gameActivity, url);
            }
        });
    }

    public static void toGooglePlay() {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the store page for this app's own package through the market: scheme.
                ActivityUtils.goToUrl(gameActivity, "market://details?id=" + AppUtils.getPackageName(gameActivity));
            }
        });
    }


    public static void toMoreApps() {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.goToUrl(gameActivity, MORE_APPS_URL);
            }
        });
    }

    public static void toYoutube() {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the URL-decoded youtubeUrl from the configuration.
                ActivityUtils.goToUrl(gameActivity, WebConfigurator.configuration.youtubeUrl);
            }
        });
    }

    /**
     * Called from break callbacks on whichever thread fired them; any exception from
     * UnitySendMessage is logged, not thrown.
     */
    public static void sendMenuBreakCallback() {
        Debug.log("", "sending sendMenuBreakCallback");
        try {
            UnityPlayer.UnitySendMessage("game", "OnMenuBreakCallback", "");
        } catch (Exception e) {
            Debug.error(TAG, "UnitySendMessage failed" + e.getMessage());
        }
    }

    public static void sendGameEnterCallback() {
        Debug.log("", "sending sendGameEnterCallback");
        try {
            UnityPlayer.UnitySendMessage("game", "OnGameEnterCallback", "");
        } catch (Exception e) {
            Debug.error(TAG, "UnitySendMessage failed" + e.getMessage());
        }
    }

    public static void sendGameBreakCallback() {
        Debug.log("", "sending sendGameBreakCallback");
        try {
            UnityPlayer.UnitySendMessage("game", "OnGameBreakCallback", "");
        } catch (Exception e) {
            Debug.error(TAG, "UnitySendMessage failed" + e.getMessage());
        }
    }

    public static void sendGameExitCallback() {
        Debug.log("", "sending sendGameExitCallback");
        try {
            UnityPlayer.UnitySendMessage("game", "OnGameExitCallback", "");
        } catch (Exception e) {
            Debug.error(TAG, "UnitySendMessage failed" + e.getMessage());
        }
    }

    public static void sendMenuExitCallback() {
        Debug.log("", "sending sendMenuExitCallback");
        try {
            UnityPlayer.UnitySendMessage("game", "OnMenuExitCallback", "");
        } catch (Exception e) {
            Debug.error(TAG, "UnitySendMessage failed" + e.getMessage());
        }
    }

    /**
     * The int is sent as decimal text, so 42 becomes "42", because UnitySendMessage takes a
     * string.
     */
    public static void sendUnityMessage(final String gameObjectName, final String message, final int value) {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UnityPlayer.UnitySendMessage(gameObjectName, message, "" + value);
                } catch (Exception e) {
                    Debug.error(TAG, "UnitySendMessage failed" + e.getMessage());
                }
            }
        });
    }
}
