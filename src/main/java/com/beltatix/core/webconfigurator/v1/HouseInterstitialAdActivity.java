/*
 * Full-screen activity that displays the image of HouseInterstitialAd's current ad. A click opens
 * that ad's store URL, and both clicking and closing are reported to the static
 * HouseInterstitialAdListener before the activity finishes.
 */
package com.beltatix.core.webconfigurator.v1;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.beltatix.core.app.ActivityUtils;
import com.beltatix.core.debug.Debug;
import com.beltatix.racer.R;

import java.io.File;

public class HouseInterstitialAdActivity extends Activity {

	private static final String TAG = "HouseInterstitialAdActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interstitial_ad_layout);
		
		// Reads the ad chosen by the show call that started this activity. The index is static, so
		// it reflects the latest show.
		File imgFile = new File(HouseInterstitialAd.getCurrentHouseAd().adImagePath);
		// A missing file leaves the layout without an image instead of closing it.
		if (imgFile.exists()) {
			Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			
			if(myBitmap == null){// bitmap is corrupt
				// onCreate keeps running after this call, so the error is logged after onClosed
				// has been sent.
				OnAdCloseClicked(null);
				Debug.error(TAG, "problem in bitmap");
			}
			else{
				ImageView myImage = findViewById(R.id.ad_image);
				myImage.setImageBitmap(myBitmap);
				
				// The bitmap's pixel size is read as sp, so the minimum size grows with the scaled
				// density, including the user's font scale.
				int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, myBitmap.getWidth(), getResources().getDisplayMetrics());
				int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, myBitmap.getHeight(), getResources().getDisplayMetrics());
				myImage.setMinimumWidth(width);
				myImage.setMinimumHeight(height);
			}
		}
	}
	
	public void onAdClicked(View v){
		ActivityUtils.goToUrl(this, HouseInterstitialAd.getAppUrl(this));
		if(HouseInterstitialAd.adListener != null){
			HouseInterstitialAd.adListener.onAdClicked();
		}
		finish();
	}

	/**
	 * v is unused, which lets onCreate pass null.
	 */
	public void OnAdCloseClicked(View v) {
		if(HouseInterstitialAd.adListener != null){
			HouseInterstitialAd.adListener.onClosed();
		}
		finish();
	}
}
