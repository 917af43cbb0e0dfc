// Stand-in for the Mobile Ads SDK (not served here; an ad service is not rebuilt): a banner request.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
