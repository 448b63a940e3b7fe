/*
 * Each startAsyncDownload call runs a new AsyncTask that fetches its items one after another. For
 * each item, download writes the body to a temp file, and the task stores that file's path on the
 * item. onPostExecute then chooses one listener callback: the failure callback when any item
 * failed, the batch callback for the array form, or the single callback with the first item.
 */
package com.beltatix.core.network.image.v2;

import android.os.AsyncTask;

import com.beltatix.core.debug.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves each item's url to a file in the background (java.io.tmpdir, the app's cache folder on
 * Android), sets its downloadedPath and reports on the main thread.
 */
public class Downloader {
	public static String TAG = "Downloader";
	private DownloadListener downloadListener;

	public Downloader(DownloadListener downloadListener){
		this.downloadListener = downloadListener;
	}

	public void startAsyncDownload(DownloadItem item){
		new DownloadTask(false).execute(item);
	}

	public void startAsyncDownload(DownloadItem[] items){
		new DownloadTask(true).execute(items);
	}

	private class DownloadTask extends AsyncTask<DownloadItem, Void, DownloadItem[]> {
		private boolean multiple;

		DownloadTask(boolean multiple){
			this.multiple = multiple;
		}

		@Override
		protected DownloadItem[] doInBackground(DownloadItem... items) {
			for (DownloadItem item : items) {
				try {
					item.downloadedPath = download(item.url);
				} catch (IOException e) {
					Debug.error(TAG, "download failed: " + item.url + " " + e.getMessage());
					// Stops at the first failure, so later items are not fetched; the null result
					// makes onPostExecute call OnDownloadFailed even though earlier items already
					// have paths.
					return null;
				}
			}
			return items;
		}

		@Override
		protected void onPostExecute(DownloadItem[] items) {
			if (items == null) {
				downloadListener.OnDownloadFailed();
			} else if (multiple) {
				downloadListener.onMultipleFileDownloadFinished(items);
			} else {
				// A single-item task was started with exactly one item, so index 0 is that item.
				downloadListener.OnDownloadFinished(items[0]);
			}
		}
	}

	private static String download(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// A status of 400 or above becomes an IOException, so no file is created for it and
			// the task reports failure.
			if (connection.getResponseCode() >= 400) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			// Each call creates a new, uniquely named temp file, so two items with the same url
			// still get separate files.
			File file = File.createTempFile("download", null);
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
			}
			return file.getAbsolutePath();
		} finally {
			// Runs on success and on failure alike, after the streams have been closed.
			connection.disconnect();
		}
	}
}
