/*
 * The game's entry activity. On create it stores itself and a new ad manager in NativeHandler's
 * statics, creates the three ad sources and starts loading them, and then runs the web
 * configurator. When configuration is done, the listener replaces NativeHandler.MORE_APPS_URL with
 * a promo link for the configured more-apps package. onDestroy lets the ad manager tear down
 * before the activity's own teardown runs.
 */
package com.beltatix.unity;

import android.os.Bundle;

import com.beltatix.core.webconfigurator.v1.PromoUrlBuilder;
import com.beltatix.core.webconfigurator.v1.WebConfiguration;
import com.beltatix.core.webconfigurator.v1.WebConfigurator;
import com.beltatix.core.webconfigurator.v1.WebConfiguratorListener;
import com.unity3d.player.UnityPlayerActivity;

public class GameActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeHandler.gameActivity = this;
        NativeHandler.adManager = new AdNetworkManager(this);
        NativeHandler.adManager.createAdmob();
        NativeHandler.adManager.createFacebook();
        NativeHandler.adManager.createNullapp();
        NativeHandler.adManager.loadAll();
        new WebConfigurator(this, webConfiguratorListener).run();
    }

    private WebConfiguratorListener webConfiguratorListener = new WebConfiguratorListener() {
        @Override
        public void onConfigurationDone() {
            WebConfiguration configuration = WebConfigurator.configuration;
            // A null package leaves whatever link MORE_APPS_URL already held.
            if (configuration.nullappMoreAppsAdPackage != null) {
                NativeHandler.MORE_APPS_URL = PromoUrlBuilder.buildUrl(GameActivity.this,
                        configuration.nullappMoreAppsAdPackage, "more_apps");
            }
        }
    };

    @Override
    protected void onDestroy() {
        NativeHandler.adManager.onDestroy();
        super.onDestroy();
    }
}
