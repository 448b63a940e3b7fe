/*
 * Full-screen activity that shows the image of the InterstitialAd last placed in the static
 * interstitialAd field. A click opens the ad's store page, and both clicking and closing are
 * reported to that ad's AdListener before the activity finishes.
 */
package com.beltatix.core.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.beltatix.core.app.ActivityUtils;
import com.beltatix.core.debug.Debug;
import com.beltatix.core.webconfigurator.v1.PromoUrlBuilder;
import com.beltatix.racer.R;

import java.io.File;

public class InterstitialAdActivity extends Activity {

    private static final String TAG = "HouseInterstitialAdActivity";
    /**
     * Set by InterstitialAd.show just before the activity starts; a later show replaces it.
     */
    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interstitial_ad_layout);

        File imgFile = new File(interstitialAd.ad.imagePath);
        // If the file is missing, nothing is set and the layout shows without an image.
        if (imgFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

            if (myBitmap == null) {// bitmap is corrupt
                // finish does not end onCreate, so the error below is still logged after the
                // listener has received onAdClosed.
                OnAdCloseClicked(null);
                Debug.error(TAG, "problem in bitmap");
            } else {
                ImageView myImage = findViewById(R.id.ad_image);
                myImage.setImageBitmap(myBitmap);

                // Treats the bitmap's pixel size as sp, scales it by the display's scaled density
                // and truncates to int. For example, a 300-pixel-wide image at scaled density 2.0
                // gives a minimum width of 600.
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, myBitmap.getWidth(), getResources().getDisplayMetrics());
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, myBitmap.getHeight(), getResources().getDisplayMetrics());
                myImage.setMinimumWidth(width);
                myImage.setMinimumHeight(height);
            }
        }
    }

    public void onAdClicked(View v) {
        // Builds the store link with medium interstitial and opens it, then notifies the listener
        // and closes.
        ActivityUtils.goToUrl(this, PromoUrlBuilder.buildUrl(this, interstitialAd.ad.packageId, "interstitial"));
        if (interstitialAd.adListener != null) {
            interstitialAd.adListener.onAdClicked();
        }
        finish();
    }

    /**
     * v is not read, so onCreate can call this with null.
     */
    public void OnAdCloseClicked(View v) {
        if (interstitialAd.adListener != null) {
            interstitialAd.adListener.onAdClosed();
        }
        finish();
    }
}
