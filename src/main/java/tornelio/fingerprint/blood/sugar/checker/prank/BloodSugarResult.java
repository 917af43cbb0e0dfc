/*
 * Shows the result screen: onCreate plays the bell sound, puts one string from readings into
 * randomStr and the bt text view, wires the rescan, share and more buttons, and loads a banner and
 * an interstitial ad. The shown reading comes from the array and is not computed from any input.
 * The rescan button tries the interstitial and then finishes, so control returns to the activity
 * that started this one. The player made in onCreate lives in myMediaPlayer until onDestroy
 * releases it.
 */
package tornelio.fingerprint.blood.sugar.checker.prank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.Random;

/**
 * Result screen. Each time it is created it shows one reading picked at random from readings and
 * plays a bell sound.
 */
public class BloodSugarResult extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bloodsugar_result);
		 // The player is kept in a field rather than a local so that onDestroy can release it once
		 // the screen closes.
		 myMediaPlayer = MediaPlayer.create(this,R.raw.bell);
		myMediaPlayer.start();
		imgMore = findViewById(R.id.more);
		imgShare = findViewById(R.id.share);
		
		ImageButton btRescan = findViewById(R.id.rescan_button);
		btRescan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// InitAdmobInterstitial shows an ad only when one has finished loading, and
				// otherwise just requests one, so finish runs right after in both cases.
				InitAdmobInterstitial();
				finish();
			}
		});

		TextView bt = findViewById(R.id.bt);
		// nextInt(readings.length) yields 0 to length-1, so each of the 8 entries has a 1 in 8
		// chance. readings must stay non-empty, because nextInt(0) throws IllegalArgumentException.
		randomStr = readings[new Random().nextInt(readings.length)];
		
		bt.setText(randomStr);
		
		imgShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The package name is used as the store listing id, and showShareOption appends it
				// to the link text.
				showShareOption("Download and enjoy this awesome app here ",
						getApplicationContext().getPackageName().toString());

			}
		});
		imgMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A market: URI needs a store app to handle it; if none can, startActivity throws
				// and actionView shows a toast instead of crashing.
				actionView("market://search?q=pub:SampleAppsStudio");

			}
		});
		InitAdmobBanner();

		// Add Interstitial Ads.
		interstitialAd = new PublisherInterstitialAd(this);
		// The interstitial must be created here, in onCreate, because the rescan click handler set
		// up above calls InitAdmobInterstitial, which uses interstitialAd without a null check.
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());

	}

	@Override
	protected void onDestroy() {
		// After release the player can no longer be used, so it is released here, the last point
		// in the screen's life.
		myMediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Any exception from startActivity, such as no installed app handling the URI scheme, is
	 * caught and turned into a short toast.
	 */
	private void actionView(String url) {
		// the link is opened whether or not a connection was found
		isConnectedToInternet();
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "Please Check Internet Connection..",
					Toast.LENGTH_SHORT).show();
		}

	}

	private String showShareOption(String msg, String appName) {
		String s = "";
		s += "Hey,\n";
		s += "" + msg;
		s += "https://play.google.com/store/apps/details?id=";
		s += appName + "&feature=search_result";

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, s);
		startActivity(Intent.createChooser(sendIntent, "Share using"));
		return s;
	}


	/**
	 * Returns true if any network reported by getAllNetworkInfo is CONNECTED. The loop checks
	 * every entry with no early exit. A null manager, a null array or any exception all give
	 * false.
	 */
	private boolean isConnectedToInternet() {
		boolean hasConnectivity = false;
		try {
			ConnectivityManager conn_manag = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn_manag != null) {
				NetworkInfo[] infos = conn_manag.getAllNetworkInfo();
				if (infos != null) {
					for (int i = 0; i < infos.length; i++) {
						if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
							hasConnectivity = true;
						}
					}
				}
			}
		} catch (Exception e) {
			hasConnectivity = false;
		}
		return hasConnectivity;
	}


	private void InitAdmobBanner() {
		AdView mAdView;
		mAdView = findViewById(R.id.adViewBottom);
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Once an ad is shown, a new load starts so a later call has one ready. A call made before any
	 * load has finished shows nothing and only starts another request.
	 */
	private void InitAdmobInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		} else {
			interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		}
	}

	TextView bt;
	ImageButton imgMore, imgShare;
	private PublisherInterstitialAd interstitialAd;
	String randomStr,randomStrImg;
	String readings[]={
			"mg/dL 84 | mmol/L 5",
			"mg/dL 92 | mmol/L 4",
			"mg/dL 152 | mmol/L 6.3",
			"mg/dL 56 | mmol/L 11",
			"mg/dL 170 | mmol/L 4.7",
			"mg/dL 40 | mmol/L 10",
			"mg/dL 70 | mmol/L 15.6",
			"mg/dL 190 | mmol/L 8.2",
	};
	String arrayImg[];
	MediaPlayer myMediaPlayer=null;
}
