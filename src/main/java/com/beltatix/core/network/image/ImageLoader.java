package com.beltatix.core.network.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.beltatix.core.network.image.v2.DownloadItem;
import com.beltatix.core.network.image.v2.DownloadListener;
import com.beltatix.core.network.image.v2.Downloader;

public class ImageLoader {

	public ImageLoader(Context context){
	}

	/**
	 * Shows stubId (unless -1) until the image at url is downloaded and decoded into imageView; the
	 * listener hears only of an image that loaded.
	 */
	public void DisplayImage(String url, int stubId, final ImageView imageView, final ImageLoadListener listener){
		if (stubId != -1) {
			imageView.setImageResource(stubId);
		}
		// Each call starts its own download, with the url used as the item's id. A failed download
		// leaves the stub showing, since only OnDownloadFinished is handled.
		new Downloader(new DownloadListener() {
			@Override
			public void OnDownloadFinished(DownloadItem downloadItem) {
				Bitmap bitmap = BitmapFactory.decodeFile(downloadItem.downloadedPath);
				// A file that does not decode also leaves the stub in place, and the listener is
				// not called.
				if (bitmap == null) {
					return;
				}
				imageView.setImageBitmap(bitmap);
				if (listener != null) {
					listener.OnImageLoaded(imageView);
				}
			}
		}).startAsyncDownload(DownloadItem.create(url, url));
	}

	public interface ImageLoadListener {
		void OnImageLoaded(ImageView imageView);
	}
}
