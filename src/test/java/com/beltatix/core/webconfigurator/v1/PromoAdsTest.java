/*
 * Tests the promo ad types against the shadow package manager, where install marks a package as
 * installed. DialogAd is available only while its package is absent, and it needs its message
 * field. MoreAppsAd picks the first package in the array that is not installed.
 * IconAdViewController keeps its view hidden until the icon image loads, and its click opens a
 * store link.
 */
package com.beltatix.core.webconfigurator.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;

import com.beltatix.PromoServerTestBase;
import com.beltatix.core.ads.AdLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PromoAdsTest extends PromoServerTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    private void install(String packageId) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageId;
        // After this, the shadow package manager reports the package as present, so getPackageInfo
        // finds it.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void dialogAdIsAvailableOnlyWhileItsAppIsNotInstalled() throws Exception {
        JSONObject json = new JSONObject("{\"ad_id\": 7, \"message\": \"Try it\", \"package\": \"dialog.app\"}");

        DialogAd dialogAd = DialogAd.create(context, json);
        assertTrue(dialogAd.isAvailable());
        // The store link carries the game as utm_source and dialog_ad as utm_medium.
        assertEquals("market://details?id=dialog.app&referrer=utm_source%3D" + APP + "%26utm_medium%3Ddialog_ad", dialogAd.adUrl);

        install("dialog.app");
        assertFalse(DialogAd.create(context, json).isAvailable());

        json.remove("message");
        // JSON without a message makes create throw instead of building an ad.
        assertThrows(JSONException.class, () -> DialogAd.create(context, json));
    }

    @Test
    public void moreAppsAdTakesTheFirstAppNotInstalled() throws Exception {
        JSONArray apps = new JSONArray("[\"" + APP + "\", \"second.app\", \"third.app\"]");

        // The game's own package counts as installed under the test runner, so the second entry is
        // chosen.
        assertEquals("second.app", MoreAppsAd.create(context, apps).availablePackage);

        install("second.app");
        install("third.app");
        MoreAppsAd none = MoreAppsAd.create(context, apps);
        // With all three packages installed nothing is picked, and availablePackage stays null.
        assertFalse(none.isAvailable());
        assertNull(none.availablePackage);
    }

    @Test
    public void iconAdViewShowsOnceItsImageLoadsAndClickOpensTheStore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two controllers share the same stock layout: one for a package with no served image, and
        // one for a package whose image is served.
        IconAdViewController missing = IconAdViewController.create(activity, android.R.layout.activity_list_item, android.R.id.icon);
        IconAdViewController controller = IconAdViewController.create(activity, android.R.layout.activity_list_item, android.R.id.icon);
        serveImage("icon.app");

        missing.loadIconImage(AdLoader.getAdImageUrl("missing.app"), "missing.app");
        controller.loadIconImage(AdLoader.getAdImageUrl("icon.app"), "icon.app");
        // Just after the call the view is still hidden, because the image arrives through
        // background work.
        assertEquals(View.GONE, controller.iconAdView.getVisibility());
        // downloads run one after another: once the second shows, the first has failed
        idleUntil(() -> controller.iconAdView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, missing.iconAdView.getVisibility());

        controller.iconAdView.findViewById(android.R.id.icon).performClick();
        assertEquals("market://details?id=icon.app&referrer=utm_source%3D" + APP + "%26utm_medium%3Dicon_ad_v2",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
