/*
 * Controls a small icon ad. create inflates a layout and keeps it hidden, and loadIconImage
 * records the package and starts an ImageLoader. The view becomes visible only when the loader
 * reports the icon as loaded, and a tap opens the store link for the recorded package.
 */
package com.beltatix.core.webconfigurator.v1;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.beltatix.core.app.ActivityUtils;
import com.beltatix.core.network.image.ImageLoader;

public class IconAdViewController {
	public View iconAdView;
	private ImageView iconView;
	private Context context;
	private String packageId;

	public static IconAdViewController create(Activity activity, int viewId, int iconViewId) {
		IconAdViewController adController = new IconAdViewController();
		// Inflated without a parent, so the caller must add iconAdView to its own layout.
		adController.iconAdView = activity.getLayoutInflater().inflate(viewId, null);
		adController.iconView = adController.iconAdView.findViewById(iconViewId);
		adController.context = activity;
		// Stays hidden, so nothing shows unless the loader calls OnImageLoaded.
		adController.iconAdView.setVisibility(View.GONE);
		return adController;
	}

	public void loadIconImage(String url, String packageId) {
		// Stored before the click listener is attached, so a tap always reads the latest package
		// id.
		this.packageId = packageId;
		iconView.setOnClickListener(iconAdClickListener);
		ImageLoader imageLoader = new ImageLoader(context);
		// -1: no stub image is shown while the icon loads.
		imageLoader.DisplayImage(url, -1, iconView, imageLoaderListener);
	}

	private ImageLoader.ImageLoadListener imageLoaderListener = new ImageLoader.ImageLoadListener() {
		@Override
		public void OnImageLoaded(ImageView imageView) {
			// Uses Log.i directly, so this message appears even when Debug.IS_ENABLED is false.
			Log.i("IconAdViewController", "Icon ad loaded. Displaying...");
			iconAdView.setVisibility(View.VISIBLE);
		}
	};

	private View.OnClickListener iconAdClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The medium icon_ad_v2 marks taps from this view in the store referrer.
			ActivityUtils.goToUrl(context, PromoUrlBuilder.buildUrl(context, packageId, "icon_ad_v2"));
		}
	};
}
