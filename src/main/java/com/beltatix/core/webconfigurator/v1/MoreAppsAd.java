/*
 * Picks the first package in a JSON array, in array order, that is not installed on the device.
 * With [a, b, c] and a installed it picks b. An empty array, or one where every app is installed,
 * leaves the ad unavailable with a null package.
 */
package com.beltatix.core.webconfigurator.v1;

import android.content.Context;

import com.beltatix.core.app.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class MoreAppsAd {
	public String availablePackage;
	private boolean isAvailable = false;
	
	public static MoreAppsAd create(Context context, JSONArray jmoreApps) throws JSONException{
		MoreAppsAd moreAppsAd = new MoreAppsAd();
		int n = jmoreApps.length();
		for(int i = 0; i < n; i++){
			String app = jmoreApps.getString(i);
			if(!AppUtils.isPackageInstalled(context, app)){
				moreAppsAd.availablePackage = app;
				moreAppsAd.isAvailable = true;
				break;
			}
		}
		return moreAppsAd;
	}
	
	public boolean isAvailable(){
		return isAvailable;
	}
}
