/*
 * Starts the app the way the launcher would and prints each screen it reaches. open builds an
 * activity from an explicit intent and returns it, so start can take the splash's next intent from
 * it. print walks the view tree depth-first and writes the visible texts.
 */
package tornelio.fingerprint.blood.sugar.checker.prank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): does the host's part under Robolectric, which plays the device. It
 * launches what the manifest names as the launcher, lets the splash's 3 s pass, opens the screen
 * that the splash asked for and prints each screen with its texts. Its name keeps it out of the
 * plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Activity splash = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		// 3000 ms matches the splash delay. With less time the splash has started nothing yet, so
		// the next open would get a null intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		open(shadowOf(splash).getNextStartedActivity());
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		// The class is loaded by the component's name, so the intent has to name its activity.
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		System.out.println("Showing " + activity.getLocalClassName() + ":");
		print(activity.getWindow().getDecorView());
		return activity;
	}

	private static void print(View view) {
		// Buttons are TextViews too, so their labels are printed. Hidden texts and views that are
		// neither texts nor groups are skipped.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
