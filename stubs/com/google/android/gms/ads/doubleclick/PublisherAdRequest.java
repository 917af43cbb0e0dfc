// Stand-in for the Mobile Ads SDK (not served here; an ad service is not rebuilt): an interstitial request.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

	public static final class Builder {
		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
