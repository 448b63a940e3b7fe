/*
 * Holds one loaded ad: a package id plus the local path of its downloaded image. create fills both
 * fields, and toString prints them for logging.
 */
package com.beltatix.core.ads;

public class Ad {
	public String packageId;
	public String imagePath;

	public static Ad create(String packageId, String imagePath){
		Ad ad = new Ad();
		ad.packageId = packageId;
		ad.imagePath = imagePath;
		return ad;
	}

	@Override
	public String toString() {
		return "Ad{" +
				"packageId='" + packageId + '\'' +
				", imagePath='" + imagePath + '\'' +
				'}';
	}
}
