/*
 * Holds three interstitial sources (AdMob, Facebook Audience Network and the in-house core.ads
 * InterstitialAd) and shows one for a given network id, falling back to the others when the chosen
 * one is not loaded. Results go back to the game through NativeHandler.breakCallback. The
 * listeners pass true when an ad is closed, dismissed or clicked, and the show methods pass false
 * when nothing could be shown. The create methods must run before loading or showing, because
 * those use the ad fields directly; the in-house ad gets its content from WebConfigurator rather
 * than from loadAll.
 */
package com.beltatix.unity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.beltatix.core.debug.Debug;
import com.beltatix.core.webconfigurator.v1.WebConfiguration;
import com.beltatix.racer.R;

public class AdNetworkManager {

    private static final String TAG = "AdNetworkLoader";
    private GameActivity activity;
    public InterstitialAd admobInterstitialAd;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd;
    public com.beltatix.core.ads.InterstitialAd nullappInterstitialAd;

    /**
     * Hidden so every instance has a GameActivity for its context and string resources.
     */
    private AdNetworkManager() {}

    public AdNetworkManager(GameActivity ga) {
        activity = ga;
    }

    public void createAdmob() {
        admobInterstitialAd = new InterstitialAd(activity);
        admobInterstitialAd.setAdUnitId(activity.getString(R.string.admob_interstitial_id));
        admobInterstitialAd.setAdListener(admobInterstitialAdListener);
    }

    public void createFacebook() {
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(activity, activity.getString(R.string.facebook_interstitial_id));
        facebookInterstitialAd.setAdListener(facebookAdListener);
    }

    public void createNullapp() {
        nullappInterstitialAd = new com.beltatix.core.ads.InterstitialAd();
        nullappInterstitialAd.setAdListener(nullappAdListener);
    }

    public void loadAdmobInterstitial() {
        Debug.log(TAG, "loading admob");
        // Each request registers fixed test device ids with the builder; AdMob serves test ads to
        // those devices.
        admobInterstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice("53D1AECF0A1EF4D9031A22E2582699C6")
                .addTestDevice("7838BF5BB34B53C6EDF0AD4C8E335203")
                .build());
    }

    public void loadAdFacebookInterstitial() {
        if (activity.getString(R.string.facebook_interstitial_id) == null) {
            Debug.warn(TAG, "Facebook id not set");
        } else {
            // Registers a fixed test device id with the Facebook SDK before loading.
            AdSettings.addTestDevice("1ecc02797fd008bd31d9195d228ce76b");
            facebookInterstitialAd.loadAd();
        }
    }

    /**
     * Loads only the AdMob and Facebook ads; the in-house ad is filled by WebConfigurator's
     * interstitial download.
     */
    public void loadAll() {
        loadAdmobInterstitial();
        loadAdFacebookInterstitial();
    }

    /**
     * Network ids come from WebConfiguration; any value other than the three listed constants
     * reports false to the break callback at once.
     */
    public void showInterstitial(int adNetwork) {
        switch (adNetwork) {
            case WebConfiguration.AD_NETWORK_ADMOB:
                showAdmobInterstitial();
                break;
            case WebConfiguration.AD_NETWORK_FACEBOOK:
                showFacebookInterstitial();
                break;
            case WebConfiguration.AD_NETWORK_NULLAPP:
                showNullappInterstitial();
                break;
            default:
                Debug.log(TAG, "no ad network defined for this break. sending callback...");
                NativeHandler.breakCallback.execute(false); //ad not displayed
        }
    }

    /**
     * The fallback order is AdMob, then Facebook, then in-house. For example, with AdMob unloaded
     * and Facebook loaded, Facebook is shown and AdMob is re-requested.
     */
    private void showAdmobInterstitial() {
        Debug.log(TAG, "calling admob ads");
        if (admobInterstitialAd.isLoaded()) {
            admobInterstitialAd.show();
        } else {
            if (facebookInterstitialAd.isAdLoaded()) {
                Debug.log(TAG, "admob not ready. trying facebook");
                facebookInterstitialAd.show();
            } else if (nullappInterstitialAd.isLoaded()) {
                Debug.log(TAG, "facebook not ready. trying nullapp");
                nullappInterstitialAd.show(activity);
            } else {
                Debug.warn(TAG, "ad is not ready");
                NativeHandler.breakCallback.execute(false); //ad not displayed
            }
            // AdMob is re-requested on this unloaded path whichever fallback ran; when it was
            // shown, its listener reloads it on close instead.
            loadAdmobInterstitial();
        }
    }

    private void showNullappInterstitial() {
        Debug.log(TAG, "calling nullapp ads");
        if (nullappInterstitialAd.isLoaded()) {
            nullappInterstitialAd.show(activity);
        } else {
            Debug.warn(TAG, "ad is not ready");
            NativeHandler.breakCallback.execute(false); //ad not displayed
        }
    }

    /**
     * The order here is Facebook, then AdMob, then in-house, and nothing is reloaded in this
     * method. Facebook reloads in its dismissal listener and AdMob in onAdClosed.
     */
    private void showFacebookInterstitial() {
        Debug.log(TAG, "calling facebook");

        if (facebookInterstitialAd.isAdLoaded()) {
            facebookInterstitialAd.show();
        } else if (admobInterstitialAd.isLoaded()) {
            Debug.log(TAG, "facebook not ready. trying admob");
            admobInterstitialAd.show();
        } else if (nullappInterstitialAd.isLoaded()) {
            Debug.log(TAG, "admob not loaded. trying nullapp");
            nullappInterstitialAd.show(activity);
        } else {
            Debug.warn(TAG, "ad is not ready");
            NativeHandler.breakCallback.execute(false); //ad not displayed
        }
    }

    /**
     * Reports a shown ad and preloads the next one so a later break can use it.
     */
    private AdListener admobInterstitialAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            NativeHandler.breakCallback.execute(true); //ad displayed
            loadAdmobInterstitial();
        }
    };

    /**
     * Load errors and display events are ignored; readiness is checked with isAdLoaded when a
     * break asks to show.
     */
    private InterstitialAdListener facebookAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            NativeHandler.breakCallback.execute(true); //ad displayed
            facebookInterstitialAd.loadAd();
        }

        // A click also reports the ad as displayed.
        @Override
        public void onAdClicked(Ad ad) {
            NativeHandler.breakCallback.execute(true); //ad displayed
        }

    };

    /**
     * The in-house ad has no reload step here; it reports only on close or click.
     */
    com.beltatix.core.ads.AdListener nullappAdListener = new com.beltatix.core.ads.AdListener() {
        @Override
        public void onAdClosed() {
            NativeHandler.breakCallback.execute(true); //ad displayed
        }

        @Override
        public void onAdClicked() {
            NativeHandler.breakCallback.execute(true); //ad displayed
        }
    };

    /**
     * Only the Facebook ad is destroyed; the null check covers the case where createFacebook never
     * ran.
     */
    public void onDestroy() {
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
    }
}
