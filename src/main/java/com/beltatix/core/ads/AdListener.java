/*
 * Callbacks for an interstitial ad. Both default to no-ops, so subclasses override only what they
 * need.
 */
package com.beltatix.core.ads;

public abstract class AdListener {
	public void onAdClicked() {}
	public void onAdClosed() {}
}
