/*
 * Callbacks for house interstitial clicks and closing, both no-ops unless overridden.
 */
package com.beltatix.core.webconfigurator.v1;

public abstract class HouseInterstitialAdListener {
	public void onAdClicked() {}
	public void onClosed() {}
}
