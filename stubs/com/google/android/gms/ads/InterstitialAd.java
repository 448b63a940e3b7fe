package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's interstitial ad: no ad service answers here, so a load never fills. Only a
 * test's own call to markLoaded() makes it loaded; show() of a loaded ad reports it closed at once.
 */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike AdMob, this never reports a load or a load failure to the listener.
     */
    public void loadAd(AdRequest request) {
        // no fill
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void markLoaded() {
        loaded = true;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (adListener != null) adListener.onAdClosed();
    }
}
