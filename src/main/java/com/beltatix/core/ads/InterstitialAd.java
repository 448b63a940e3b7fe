/*
 * Loads one ad image through AdLoader and shows it full screen. loadAd starts the download, and
 * the inner listener stores the resulting Ad in the ad field. show passes this object to
 * InterstitialAdActivity through a static field before starting the activity.
 */
package com.beltatix.core.ads;

import android.app.Activity;

import com.beltatix.core.app.ActivityUtils;
import com.beltatix.core.debug.Debug;

public class InterstitialAd {
	private static String TAG = "InterstitialAd";
	public Ad ad;
	public AdListener adListener;
	
	public void setAdListener(AdListener adListener){
		this.adListener = adListener;
	}
	
	/**
	 * A null id clears any previous ad and returns without any callback.
	 */
	public void loadAd(String packageId){
		if(packageId == null){
			ad = null;
			Debug.error(TAG,"supplied packageId is null");
		}
		else{
			AdLoader.loadSingleAd(packageId, adLoaderListener);
		}
	}
	
	public boolean isLoaded(){
		return ad != null; 
	}
	
	/**
	 * The activity reads ad.imagePath in onCreate, so call this only when isLoaded is true.
	 */
	public void show(Activity context){
		InterstitialAdActivity.interstitialAd = this;
		ActivityUtils.startActivity(context, InterstitialAdActivity.class);
	}
	
	AdLoaderListener adLoaderListener = new AdLoaderListener() {
		@Override
		public void onSingleAdLoaded(Ad ad) {
			InterstitialAd.this.ad = ad;
			Debug.log(TAG, "ad loaded");
		}

		@Override
		public void onLoadFailed(String msg) {
			InterstitialAd.this.ad = null;
			Debug.error(TAG, "Ad loading failed");
		}

		// single ad loading reports its result through done()
		@Override
		public void done(Ad ad) {
			// Splits done into the success and failure paths, so ad is set on success and cleared
			// on failure.
			if(ad != null){
				onSingleAdLoaded(ad);
			}
			else{
				onLoadFailed(null);
			}
		}
	};
}
