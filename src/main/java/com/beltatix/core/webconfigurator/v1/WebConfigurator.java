/*
 * Fetches a JSON configuration for the running app's package, writes it into the shared static
 * WebConfiguration, then loads an icon ad and an interstitial ad one after the other before
 * telling the listener it is done. The constructor resets that shared configuration to defaults.
 * run() reports done at once when offline and otherwise starts the background task. Parsing
 * happens off the UI thread; onPostExecute then chains downloadIconAd into downloadInterstitialAd,
 * and the loaded ads land in NativeHandler's static fields.
 */
package com.beltatix.core.webconfigurator.v1;

import android.content.Context;
import android.os.AsyncTask;

import com.beltatix.core.ads.Ad;
import com.beltatix.core.ads.AdLoader;
import com.beltatix.core.ads.AdLoaderListener;
import com.beltatix.core.app.AppUtils;
import com.beltatix.core.debug.Debug;
import com.beltatix.core.network.NetworkUtils;
import com.beltatix.core.network.v2.Client;
import com.beltatix.core.network.v2.RequestBuilder;
import com.beltatix.unity.NativeHandler;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebConfigurator {

    private static final String TAG = "WebConfigurator";

    public static final String URL_API = "http://promo-host.example/apps/promoter/api_v2.php";
    public static final String URL_AD_BASE = "http://promo-host.example/apps/promoter/icons_v3/";

    /**
     * Process-wide configuration read by NativeHandler at each ad break; each new WebConfigurator
     * replaces it with fresh defaults.
     */
    public static WebConfiguration configuration;

    private Context context;
    private WebConfiguratorListener webConfiguratorListener;

    public WebConfigurator(Context context, WebConfiguratorListener webConfiguratorListener) {
        // Reset first so any value the response lacks falls back to a default rather than to an
        // earlier run's value.
        configuration = WebConfiguration.createDefault(context);
        this.webConfiguratorListener = webConfiguratorListener;
        this.context = context;
    }

    public void run() {
        Debug.log(TAG, "starting...");
        // Offline, the listener is told right away, the configuration keeps its defaults and no ad
        // is downloaded.
        if (NetworkUtils.isOnline(context)) {
            new LoaderTask().execute();
        } else {
            Debug.log(TAG, "We are offline");
            if (webConfiguratorListener != null)
                webConfiguratorListener.onConfigurationDone();
        }
    }

    private class LoaderTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Client client = new Client();
            RequestBuilder getRequest = new RequestBuilder(URL_API);
            getRequest.addRequestParam("app", AppUtils.getPackageName(context));
            try {
                // Runs on the background thread; a network error or a non-JSON body throws to the
                // catch below, so fields set before the failure keep their new values and the rest
                // keep defaults.
                String response = client.executeSync(getRequest.createGet());
                Debug.log(TAG, "Got the response: " + response);
                JSONObject jMessage = new JSONObject(response);
                JSONArray jNullappIconAd = jMessage.optJSONArray("nullapp_icon_ad");
                JSONArray jNullappInterstitialAd = jMessage.optJSONArray("nullapp_interstitial_ad");
                JSONArray jNullappMoreApps = jMessage.optJSONArray("nullapp_more_games_ad");
                // Unlike the int fields below, a missing key gives false here instead of keeping
                // the default.
                configuration.EUCookieMessageEnabled = jMessage.optBoolean("eu_message_enabled");
                configuration.menuAdNetwork = jMessage.optInt("menu_ad_network", configuration.menuAdNetwork);
                configuration.gameEnterAdNetwork = jMessage.optInt("game_enter_ad_network", configuration.gameEnterAdNetwork);
                configuration.inGameAdNetwork = jMessage.optInt("in_game_ad_network", configuration.inGameAdNetwork);
                configuration.gameExitAdNetwork = jMessage.optInt("game_exit_ad_network", configuration.gameExitAdNetwork);
                configuration.menuExitAdNetwork = jMessage.optInt("menu_exit_ad_network", configuration.menuExitAdNetwork);
                configuration.inGameAdFrequency = jMessage.optInt("in_game_ad_frequency", configuration.inGameAdFrequency);
                // Decoded as URL-encoded UTF-8, so "%2F" becomes "/" and "+" becomes a space; when
                // the key is missing the default is decoded as well.
                configuration.youtubeUrl = URLDecoder.decode(jMessage.optString("youtube_video_url", configuration.youtubeUrl) , "UTF-8");

                // Only the first not-installed package becomes the icon ad; if every listed
                // package is installed, the field keeps its earlier value.
                if (jNullappIconAd != null && jNullappIconAd.length() != 0) {
                    String[] iconPackages = getNotInstalledPackages(jNullappIconAd);
                    if (iconPackages != null) {
                        configuration.nullappIconAdPackage = iconPackages[0];
                    }
                }
                // Here, if every listed package is installed, the field is set to null.
                if (jNullappInterstitialAd != null && jNullappInterstitialAd.length() != 0) {
                    configuration.nullappInterstitialPackage = getNotInstalledPackage(jNullappInterstitialAd);
                }
                // There is no length check here: an empty array also yields null from
                // getNotInstalledPackage.
                if (jNullappMoreApps != null) {
                    configuration.nullappMoreAppsAdPackage = getNotInstalledPackage(jNullappMoreApps);
                }
            } catch(Exception e) {
                Debug.error(TAG, "failed to load web configuration: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground returns.
            downloadIconAd();
        }

        private void downloadIconAd() {
            Debug.log(TAG, "downloading icon ad");
            // With no icon package, the chain skips to the interstitial so the listener is still
            // reached.
            if (configuration.nullappIconAdPackage == null) {
                Debug.error(TAG, "iconId is null");
                downloadInterstitialAd();
                return;
            }
            AdLoader.loadSingleAd(configuration.nullappIconAdPackage, new AdLoaderListener() {
                @Override
                public void done(Ad ad) {
                    NativeHandler.nullappIconAd = ad;
                    downloadInterstitialAd();
                }
            });
        }

        private void downloadInterstitialAd() {
            Debug.log(TAG, "downloading interstitial ad");
            if (configuration.nullappInterstitialPackage == null) {
                Debug.error(TAG, "interstitialId is null");
                if (webConfiguratorListener != null)
                    webConfiguratorListener.onConfigurationDone();
                return;
            }
            AdLoader.loadSingleAd(configuration.nullappInterstitialPackage, new AdLoaderListener() {
                @Override
                public void done(Ad ad) {
                    // NativeHandler.adManager must exist and createNullapp must have run before
                    // this callback fires.
                    NativeHandler.adManager.nullappInterstitialAd.ad = ad;
                    if (webConfiguratorListener != null)
                        webConfiguratorListener.onConfigurationDone();
                }
            });
        }

        /**
         * Returns null instead of an empty array when no package qualifies, which the caller
         * checks. Order follows the JSON array: [a, b, c] with b installed gives {a, c}.
         */
        private String[] getNotInstalledPackages(JSONArray jPackageIds) throws JSONException {
            List<String> packageList = new ArrayList<>();
            for (int i=0, n = jPackageIds.length(); i < n; i++) {
                String app = jPackageIds.getString(i);
                if (!AppUtils.isPackageInstalled(context, app)) {
                    packageList.add(app);
                }
            }
            if (packageList.size() < 1) {
                return null;
            }
            return packageList.toArray(new String[packageList.size()]);
        }

        /**
         * Array order is priority, so the first package not installed wins; null means all are
         * installed or the array is empty.
         */
        private String getNotInstalledPackage(JSONArray jPackageIds) throws JSONException {
            for (int i=0, n = jPackageIds.length(); i < n; i++) {
                String app = jPackageIds.getString(i);
                if (!AppUtils.isPackageInstalled(context, app)) {
                    return app;
                }
            }
            return null;
        }
    }
}
