/*
 * Runs the fake scan screen. Holding a finger on ivThumb switches the scanner image, and after 600
 * ms animates the imgSlider bar down for three passes, vibrating at the start and on each repeat.
 * If the touch is still held when the animation ends, it tries an interstitial and opens
 * BloodSugarResult; otherwise a dialog asks the user to try again. A scanning flag inside the
 * touch listener links the touch events, the delayed runnable and the animation listener. Back
 * opens a quit dialog, and the share, more and ad helpers work as on the result screen.
 */
package tornelio.fingerprint.blood.sugar.checker.prank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class BloodSugarScanning extends Activity {

	/**
	 * A new animation is assigned on every delayed start, so this always holds the most recent
	 * one.
	 */
	Animation mAnimation;
	ImageView imgSlider,imgScanner, ivThumb;
	TextView mText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bloodsugar_scanning);
		imgSlider = findViewById(R.id.ivBar);
		imgScanner = findViewById(R.id.ivScanner);
		ivThumb = findViewById(R.id.Img_icon);
		mText = findViewById(R.id.TextView1);
		imgMore = findViewById(R.id.more);
		imgShare = findViewById(R.id.share);

		// The bar is raised above its sibling views so the sweeping line is drawn over the scanner
		// image.
		imgSlider.bringToFront();
		DisplayMetrics metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		imgShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showShareOption("Download and enjoy this awesome app here ",
						getApplicationContext().getPackageName().toString());

			}
		});
		imgMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				actionView("market://search?q=pub:SampleAppsStudio");

			}
		});
		InitAdmobBanner();

		// Add Interstitial Ads.
		interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		ivThumb.setOnTouchListener(new View.OnTouchListener() {
			// This flag is read by the delayed runnable and by onAnimationEnd to learn whether the
			// finger is still down. All three run on the UI thread, so no locking is used.
			Boolean scanning = false;

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// On lift, the flag is cleared and the bar hidden, so a pending runnable does
				// nothing and an ending animation takes the try-again branch.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					imgScanner.setBackground(getResources().getDrawable(
							R.drawable.scanner));
					scanning = false;
					mText.setText("Place finger on the scanning pad and waiting a second...");
					imgSlider.setVisibility(View.INVISIBLE);
					imgSlider.clearAnimation();
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imgScanner.setBackground(getResources().getDrawable(
							R.drawable.scanner_sel));
					mText.setText("Scanning ...");
					scanning = true;
					// With the 600 ms delay, a tap shorter than that has already cleared scanning
					// before run checks it, so no sweep starts.
					imgSlider.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (scanning) {
								imgSlider.setVisibility(View.VISIBLE);

								// X stays at 0, while Y moves from ivThumb's Y to that value plus
								// the bar height plus 120 px, relative to the bar's own layout
								// position. For example, ivThumb at Y 300 and a bar 20 px tall
								// give a move from 300 to 440.
								mAnimation = new TranslateAnimation(0, 0, 0
										+ ivThumb.getY(), ivThumb.getY()
										+ imgSlider.getHeight() + 120);
								
								// A 2000 ms duration with repeat count 2 gives three passes, 6000
								// ms in total: onAnimationStart fires once and onAnimationRepeat
								// twice, so it vibrates three times. setFillAfter keeps the bar at
								// its final frame after the animation ends.
								mAnimation.setDuration(2000);
								mAnimation.setFillAfter(true);
								mAnimation.setRepeatCount(2);
								imgSlider.startAnimation(mAnimation);
								mAnimation
										.setAnimationListener(new Animation.AnimationListener() {

											@Override
											public void onAnimationEnd(
													Animation animation) {

												// Reaching the end with scanning still true means
												// the finger stayed down for the whole delay plus
												// the three passes.
												if (scanning) {
													InitAdmobInterstitial();
													Intent intent = new Intent(
															BloodSugarScanning.this,
															BloodSugarResult.class);
													// This activity is not finished here, so finishing
													// the result screen returns to it.
													startActivity(intent);
												} else {
													imgScanner
															.setBackground(getResources()
																	.getDrawable(
																			R.drawable.scanner));
													// The dialog cannot be cancelled, so the Ok button
													// is the only way to close it, and Ok also tries the
													// interstitial.
													AlertDialog alertDialog = new AlertDialog.Builder(
															BloodSugarScanning.this)
															.create();
													alertDialog
															.setCancelable(false);
													alertDialog
															.setTitle("Sorry Scan not Compeleted! Try Again..!");
													alertDialog.setButton(
															AlertDialog.BUTTON_POSITIVE,
															"Ok",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	InitAdmobInterstitial();
																	dialog.cancel();
																}
															});
													alertDialog.show();

												}
											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {
												// vibrate(1500) asks for a 1500 ms pulse. Each pass
												// lasts 2000 ms, so the pulses do not overlap.
												Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

												// vibrate
												vibrator.vibrate(1500);

											}

											@Override
											public void onAnimationStart(
													Animation animation) {
												Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

												// vibrate
												vibrator.vibrate(1500);

											}
										});
							}
						}
					}, 600);
				}
				// Returning true consumes the gesture, and that is what lets this listener receive
				// the later ACTION_UP for the same touch.
				return true;
			}
		});
	}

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

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; only the dialog's Yes button calls finish.
		exit();
	}

	/**
	 * Builds a dialog that cannot be cancelled and has three buttons. Yes closes the dialog and
	 * finishes the screen, No tries the interstitial and stays, and Rate us opens the store page.
	 */
	public void exit() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setIcon(getResources().getDrawable(R.drawable.appicon));
		alertDialog.setCancelable(false);
		alertDialog.setTitle("Are you sure to Quit!");
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
						finish();
					}
				});

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						InitAdmobInterstitial();
						dialog.cancel();
					}
				});

		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Rate us",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The store URL is the fixed details prefix followed by the
							// application's package name.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("https://play.google.com/store/apps/details?id="
											+ getApplication()
													.getPackageName())));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("https://play.google.com/store/apps/details?id="
											+ getApplication()
													.getPackageName())));
						}
					}
				});

		alertDialog.show();
	}

	private void InitAdmobBanner() {
		AdView mAdView;
		mAdView = findViewById(R.id.adViewBottom);
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * This works the same way as the result screen's version: it shows a loaded ad and starts
	 * another load, or just starts a load.
	 */
	private void InitAdmobInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		} else {
			interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		}
	}

	ImageButton imgMore, imgShare;
	private PublisherInterstitialAd interstitialAd;
}
