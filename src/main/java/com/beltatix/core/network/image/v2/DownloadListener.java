package com.beltatix.core.network.image.v2;

/**
 * Callbacks default to no-ops: a single download ends in OnDownloadFinished, a batch in
 * onMultipleFileDownloadFinished, and either in OnDownloadFailed when any file fails.
 */
public abstract class DownloadListener {
	public void OnDownloadFinished(DownloadItem downloadItem) {}
	/**
	 * Gets the items that were passed in, in order, each with downloadedPath set.
	 */
	public void onMultipleFileDownloadFinished(DownloadItem[] downloadItems) {}
	public void OnDownloadFailed() {}
}
