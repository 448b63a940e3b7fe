package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's ad error (the ad service is not here).
 */
public class AdError {
}
