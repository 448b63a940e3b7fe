/*
 * Downloads ad images and turns them into Ad objects. Each package id becomes a DownloadItem that
 * points at getAdImageUrl, and a Downloader fetches it asynchronously. An anonymous
 * DownloadListener then maps the result back to AdLoaderListener callbacks. Single loads answer
 * through done, and batch loads answer through onAllAdsLoaded or onLoadFailed.
 */
package com.beltatix.core.ads;

import com.beltatix.core.debug.Debug;
import com.beltatix.core.network.image.v2.DownloadItem;
import com.beltatix.core.network.image.v2.DownloadListener;
import com.beltatix.core.network.image.v2.Downloader;

public class AdLoader {
	private static final String TAG = "AdLoader";
	private AdLoader() {
		
	}
	
	public static void loadSingleAd(final String packageId, final AdLoaderListener adLoaderListener){
		// TAG is static, so this assignment changes it for every Downloader, including one still
		// running from loadAll.
		Downloader.TAG = "SingleAdDownloader";
		Downloader downloader = new Downloader(new DownloadListener() {
			@Override
			public void OnDownloadFinished(DownloadItem downloadItem) {
				Ad ad = Ad.create(packageId, downloadItem.downloadedPath);
				// The listener may be null; the download still runs and its result is dropped.
				if(adLoaderListener != null){
					adLoaderListener.done(ad);
				}
			}
			@Override
			public void OnDownloadFailed() {
				if(adLoaderListener != null){
					// A failed download is reported as done(null), which InterstitialAd treats as
					// a failure.
					adLoaderListener.done(null);
				}
			}
		});
		Debug.log(TAG, "single ad download started...");
		DownloadItem item = DownloadItem.create(packageId, getAdImageUrl(packageId));
		downloader.startAsyncDownload(item);
	}
	
	public static void loadAll(String[] packages, final AdLoaderListener listener){
		// A null array fails at once, synchronously, before any download starts.
		if(packages == null){
			listener.onLoadFailed("Packages are null");
			return;
		}
		DownloadItem[] items = new DownloadItem[packages.length];
		// items[i] matches packages[i], so batch results keep the input order.
		for(int i = 0; i < items.length; i++){
			items[i] = DownloadItem.create(packages[i], getAdImageUrl(packages[i]));
		}
		
		Downloader.TAG = "MultipleAdDownloader";
		Downloader downloader = new Downloader(new DownloadListener() {
			@Override
			public void onMultipleFileDownloadFinished(DownloadItem[] downloadItems) {
				Ad[] ads = new Ad[downloadItems.length];
				for(int i = 0; i < ads.length; i++){
					// Each package id comes back from the item's id field, not from the packages
					// array.
					ads[i] = Ad.create(downloadItems[i].id, downloadItems[i].downloadedPath);
				}
				listener.onAllAdsLoaded(ads);
			}
			@Override
			public void OnDownloadFailed() {
				// Batch failure passes a null message, unlike the null-array case above.
				listener.onLoadFailed(null);
			}
		});
		downloader.startAsyncDownload(items);
	}
	
	public static String getAdImageUrl(String packageId){
		// The package id is appended unencoded between a fixed base path and the .jpg suffix, so
		// id a.b gives a URL ending in /a.b.jpg.
		return "http://promo.example/apps/promoter/icons_v3/" + packageId + ".jpg";
	}
}
