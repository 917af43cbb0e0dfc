// Stand-in for the Mobile Ads SDK (not served here; an ad service is not rebuilt): no network, so a
// load with an ad unit set is ready at once, and show() uses it up and shows nothing. Both are
// logged under the tag "Ads".
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.Log;

public final class PublisherInterstitialAd {
	private String adUnitId;
	private boolean loaded;

	/**
	 * The context goes unused here, whereas the SDK's interstitial needs it to show ads.
	 */
	public PublisherInterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(PublisherAdRequest request) {
		loaded = adUnitId != null;
		Log.i("Ads", "interstitial loaded");
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		Log.i("Ads", "interstitial shown");
	}
}
