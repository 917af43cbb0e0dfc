package tornelio.fingerprint.blood.sugar.checker.prank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * The splash stays for 3000 ms and is then replaced by the scanning screen.
 */
public class BloodSugarSplash extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the Title Bar//
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must come before setContentView, otherwise the platform
		// throws.
		setContentView(R.layout.bloodsugar_splash);
		final int welcomeScreenDisplayLength = 3000;
		/** Create a Handler to start the Main Activity */
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				/** Create an intent to start the Main Activity */
				Intent mainIntent = new Intent(BloodSugarSplash.this,
						BloodSugarScanning.class);
				BloodSugarSplash.this.startActivity(mainIntent);
				/** Finish the splash activity so it can't be returned to */
				BloodSugarSplash.this.finish();
				/** Apply our splash exit (fade out) and main entry (fade in) animation transitions */
				BloodSugarSplash.this.overridePendingTransition(R.anim.mainfadein,R.anim.splashfadeout);
			}
		}, welcomeScreenDisplayLength);
	}
}
