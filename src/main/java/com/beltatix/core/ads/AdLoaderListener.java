package com.beltatix.core.ads;

/**
 * Result callbacks for AdLoader, all no-ops by default. Single loads arrive through done, and
 * batch loads through onAllAdsLoaded or onLoadFailed.
 */
public abstract class AdLoaderListener {
	public void onSingleAdLoaded(Ad ad){return;}
	public void onAllAdsLoaded(Ad[] ads){return;} 
	public void onLoadFailed(String msg){return;}
	public void done(Ad ad) {return;}
}
