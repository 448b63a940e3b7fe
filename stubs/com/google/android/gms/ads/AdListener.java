package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener (the ad service is not here): only the callback the code uses.
 */
public abstract class AdListener {
    public void onAdClosed() {}
}
