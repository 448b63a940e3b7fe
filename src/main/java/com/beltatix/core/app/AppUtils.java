/*
 * Thin wrappers over Context; isPackageInstalled asks the package manager for the package's info
 * and turns its not-found exception into false.
 */
package com.beltatix.core.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

	public static String getPackageName(Context context){
		return context.getPackageName();
	}

	public static boolean isPackageInstalled(Context context, String packageId){
		try {
			context.getPackageManager().getPackageInfo(packageId, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
