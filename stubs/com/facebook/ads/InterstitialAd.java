package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's interstitial ad: no ad service answers here, so a load
 * never fills. Only a test's own call to markLoaded() makes it loaded; show() of a loaded ad
 * reports it displayed, then dismissed, at once.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the real SDK, this never calls onAdLoaded or onError.
     */
    public void loadAd() {
        // no fill
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void markLoaded() {
        loaded = true;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
            adListener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        loaded = false;
        adListener = null;
    }
}
