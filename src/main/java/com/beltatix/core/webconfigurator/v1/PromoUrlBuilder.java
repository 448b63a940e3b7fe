/*
 * Builds store URIs whose referrer records the host app as the source and a caller-given medium.
 */
package com.beltatix.core.webconfigurator.v1;

import android.content.Context;

import com.beltatix.core.app.AppUtils;

public class PromoUrlBuilder {
	public static String buildUrl(Context context, String packageId, String medium){
		// %3D and %26 are percent-encoded = and &, which keeps the source and medium inside the
		// single referrer parameter.
		return "market://details?id=" + packageId + "&referrer=utm_source%3D"
				+ AppUtils.getPackageName(context)
				+ "%26utm_medium%3D" + medium;
	}
	
	public static String getDefaultLink(){
		return "market://search?q=pub:nullapp";
	}
}
