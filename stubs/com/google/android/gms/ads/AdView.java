// Stand-in for the Mobile Ads SDK (not served here; an ad service is not rebuilt): a banner that
// keeps its request, logs it under the tag "Ads" and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * The SDK's AdView is a ViewGroup; this stub extends View.
 */
public class AdView extends View {
	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
		Log.i("Ads", "banner loaded");
	}
}
