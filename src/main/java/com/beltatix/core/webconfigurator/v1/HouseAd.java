/*
 * Pairs a package id with a local ad image path. isReady is true only when both are non-null, and
 * create and toString fill and print them.
 */
package com.beltatix.core.webconfigurator.v1;

public class HouseAd {
	public String packageId;
	public String adImagePath;
	
	public boolean isReady(){
		return packageId != null && adImagePath != null;
	}

	@Override
	public String toString() {
		return "HouseAd [packageId=" + packageId + ", adImagePath=" + adImagePath + "]";
	}

	public static HouseAd create(String packageId, String adImagePath) {
		HouseAd houseAd = new HouseAd();
		houseAd.packageId = packageId;
		houseAd.adImagePath = adImagePath;
		return houseAd;
	}
}
