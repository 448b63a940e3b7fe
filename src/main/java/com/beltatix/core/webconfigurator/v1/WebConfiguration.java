/*
 * Holds ad placement settings: a network constant for each screen, an in-game frequency, and three
 * promoted package ids. createDefault is the only builder shown, since the constructor is private.
 * It fills the package fields from a fixed app list and sets the menu network.
 */
package com.beltatix.core.webconfigurator.v1;

import android.content.Context;

import com.beltatix.core.app.AppUtils;

public class WebConfiguration {
	/**
	 * The placement fields below take one of these values.
	 */
	public static final int AD_DISABLED = 0;
	public static final int AD_NETWORK_ADMOB = 1;
	public static final int AD_NETWORK_NULLAPP = 3;
	public static final int AD_NETWORK_FACEBOOK = 5;

	public String nullappMoreAppsAdPackage = null;
	public String youtubeUrl = "http://promo.example/apps/promoter/youtube.php";
	public String nullappIconAdPackage = null;
	public String nullappInterstitialPackage = null;
	public boolean EUCookieMessageEnabled = false;

	/**
	 * These field defaults apply to every instance; among them, createDefault changes only
	 * menuAdNetwork.
	 */
	public int menuAdNetwork = AD_DISABLED;
	public int gameEnterAdNetwork = AD_DISABLED;
	public int inGameAdNetwork = AD_NETWORK_ADMOB;
	public int gameExitAdNetwork = AD_DISABLED;
	public int menuExitAdNetwork = AD_DISABLED;
	public int inGameAdFrequency = 2;

	private WebConfiguration() {
	}

	public static WebConfiguration createDefault(Context context) {
		WebConfiguration wc = new WebConfiguration();
		// All three lookups scan the same list, so they normally return the same package, or null
		// when every listed app is installed.
		wc.nullappMoreAppsAdPackage = getNotInstalledPackage(nullappApps, context);
		wc.nullappIconAdPackage = getNotInstalledPackage(nullappApps, context);
		wc.nullappInterstitialPackage = getNotInstalledPackage(nullappApps, context);
		wc.menuAdNetwork = AD_NETWORK_ADMOB;
		return wc;
	}

	/**
	 * Static fields are initialized when the class loads, so this list is ready before
	 * createDefault runs even though it is declared after it.
	 */
	private static String[] nullappApps = new String[]{
			"com.beltatix.racer.motofighter3d",
			"com.beltatix.racer.moto3d",
			"com.beltatix.racer.policecarchase3d",
			"com.beltatix.racer.incarracing"
	};


	@Override
	public String toString() {
		return "WebConfiguration{" +
				"nullappMoreAppsAdPackage='" + nullappMoreAppsAdPackage + '\'' +
				", youtubeUrl='" + youtubeUrl + '\'' +
				", nullappIconAdPackage='" + nullappIconAdPackage + '\'' +
				", nullappInterstitialPackage='" + nullappInterstitialPackage + '\'' +
				", EUCookieMessageEnabled=" + EUCookieMessageEnabled +
				", menuAdNetwork=" + menuAdNetwork +
				", gameEnterAdNetwork=" + gameEnterAdNetwork +
				", inGameAdNetwork=" + inGameAdNetwork +
				", gameExitAdNetwork=" + gameExitAdNetwork +
				", menuExitAdNetwork=" + menuExitAdNetwork +
				", inGameAdFrequency=" + inGameAdFrequency +
				'}';
	}

	/**
	 * Returns the first id, in array order, whose package is not installed. Returns null if all
	 * are installed or the array is empty.
	 */
	public static String getNotInstalledPackage(String[] packageArray, Context context) {
		for (String packageId : packageArray) {
			if (!AppUtils.isPackageInstalled(context, packageId)) {
				return packageId;
			}
		}
		return null;
	}
}
