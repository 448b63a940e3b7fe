package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad request (the ad service is not here).
 */
public class AdRequest {

    public static class Builder {
        /**
         * Ignores the id, which the real builder adds to the request.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
