/*
 * Static holder that rotates through a list of house ads. setHouseAds supplies the list, and each
 * show advances currentAdIndex before starting HouseInterstitialAdActivity. The activity then
 * reads the current ad and its store URL back from here.
 */
package com.beltatix.core.webconfigurator.v1;

import android.app.Activity;
import android.content.Context;

import com.beltatix.core.app.ActivityUtils;
import com.beltatix.core.app.AppUtils;
import com.beltatix.core.debug.Debug;

public class HouseInterstitialAd {

	protected static final String TAG = "HouseInterstitialAd";
	public static HouseInterstitialAdListener adListener;
	
	private static HouseAd[] houseAds;
	/**
	 * Starts at -1 so the first show moves to index 0. getCurrentHouseAd and getAppUrl need show
	 * to have run first.
	 */
	private static int currentAdIndex = -1; // out of bound
	
	private HouseInterstitialAd(){
		
	}
	
	public static HouseAd getCurrentHouseAd(){
		return houseAds[currentAdIndex];
	}
	
	public static void setAdListener(HouseInterstitialAdListener adListener){
		HouseInterstitialAd.adListener = adListener;
	}
	
	public static void setHouseAds(HouseAd[] houseAds){
		HouseInterstitialAd.houseAds = houseAds;
	}
	
	/**
	 * Unlike PromoUrlBuilder, this fixes the source to interstitial_ad and puts the host package
	 * into the medium.
	 */
	public static String getAppUrl(Context context){
		return "market://details?id=" + houseAds[currentAdIndex].packageId 
				+ "&referrer=utm_source%3Dinterstitial_ad%26utm_medium%3Dinterstitial_"
				+ AppUtils.getPackageName(context);
	}
	
	public static boolean isReady(){
		return houseAds != null;
	}
	
	public static void show(Activity activity){
		nextAd();
		ActivityUtils.startActivity(activity, HouseInterstitialAdActivity.class);
	}
	
	private static void nextAd(){
		// Logs the index before the change. The modulo then wraps, so with three ads the index
		// goes -1, 0, 1, 2, 0.
		Debug.log(TAG, "index incremented: " +  currentAdIndex);
		currentAdIndex = (currentAdIndex + 1) % houseAds.length;
	}
}
