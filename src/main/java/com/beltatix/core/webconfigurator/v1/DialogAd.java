/*
 * Builds a dialog ad from a JSON object and attaches a store link for its package. The ad is
 * marked available only when that package is not installed on the device.
 */
package com.beltatix.core.webconfigurator.v1;

import android.content.Context;

import com.beltatix.core.app.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogAd {
	public int adId;
	public String packageId;
	private boolean isAvailable = false;
	public String message;
	public String adUrl;
	
	public static DialogAd create(Context context, JSONObject jDialogAd) throws JSONException{
		DialogAd dialogAd = new DialogAd();
		// getInt and getString throw JSONException when a key is missing, which aborts the whole
		// create.
		dialogAd.adId = jDialogAd.getInt("ad_id");
		dialogAd.message = jDialogAd.getString("message");
		dialogAd.packageId = jDialogAd.getString("package");
		
		if(AppUtils.isPackageInstalled(context, dialogAd.packageId)){
			dialogAd.isAvailable = false;
		}
		else{
			dialogAd.isAvailable = true;
		}
		
		// The link is built from the package id with medium dialog_ad; it is not read from the
		// JSON.
		dialogAd.adUrl = PromoUrlBuilder.buildUrl(context, dialogAd.packageId, "dialog_ad");
		return dialogAd;
	}
	
	public boolean isAvailable(){
		return isAvailable;
	}
}
