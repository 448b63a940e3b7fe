package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's settings (the ad service is not here).
 */
public class AdSettings {
    /**
     * Ignores the hash, which the real SDK registers as a test device.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
