/*
 * Holds one download's id and url; downloadedPath stays null until Downloader fills it in.
 */
package com.beltatix.core.network.image.v2;

public class DownloadItem {
	public String id;
	public String url;
	public String downloadedPath;

	public static DownloadItem create(String id, String url){
		DownloadItem item = new DownloadItem();
		item.id = id;
		item.url = url;
		return item;
	}
}
