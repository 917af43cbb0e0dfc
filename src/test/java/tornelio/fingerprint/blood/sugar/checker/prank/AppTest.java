/*
 * Drives the app's screens under Robolectric and checks each job by what the screens start, show,
 * log and play. Time moves only through idle, which runs the paused main looper's due work, so
 * each delay can be checked to the millisecond. Ad behaviour is read back from the "Ads" log lines
 * written by the ad stubs, and adsShown counts interstitials by those lines. The helpers at the
 * end build screens, feed touches and clicks, and read drawables and texts, so each test states
 * only its steps and expectations.
 */
package tornelio.fingerprint.blood.sugar.checker.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** One test a job of ../shared/JOBS.md, with the branches that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Share texts add "&feature=search_result" to this link, while the quit dialog's neutral
	 * button must open it unchanged.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id="
			+ "tornelio.fingerprint.blood.sugar.checker.prank";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The splash must start scanning at exactly 3000 ms: after 2999 ms nothing is started, and one
	 * more millisecond starts it, finishes the splash and sets its fade transitions.
	 */
	@Test
	public void launcherShowsSplashThenOpensScanning() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(BloodSugarSplash.class.getName(), launch.getComponent().getClassName());
		BloodSugarSplash splash = Robolectric.buildActivity(BloodSugarSplash.class, launch).create().get();
		assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		idle(2999);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		idle(1);
		assertEquals(BloodSugarScanning.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(R.anim.mainfadein, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.splashfadeout, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
	}

	/**
	 * A hold shows the bar at 600 ms with a 2000 ms animation repeated 2 times. Only 100 ms more
	 * are idled before the test expects a 1500 ms vibration, the result screen and one
	 * interstitial shown.
	 */
	@Test
	public void heldScanVibratesAndOpensResult() {
		BloodSugarScanning scan = scanning();
		touch(scan, MotionEvent.ACTION_DOWN);
		assertEquals("Scanning ...", text(scan, R.id.TextView1));
		assertEquals(R.drawable.scanner_sel, pad(scan));
		idle(599);
		assertEquals(View.INVISIBLE, scan.findViewById(R.id.ivBar).getVisibility());
		idle(1);
		assertEquals(View.VISIBLE, scan.findViewById(R.id.ivBar).getVisibility());
		assertEquals(2000, scan.mAnimation.getDuration());
		assertEquals(2, scan.mAnimation.getRepeatCount());
		idle(100);
		assertEquals(1500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(BloodSugarResult.class.getName(),
				shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, adsShown());
	}

	/**
	 * A lift at 300 ms comes before the 600 ms mark. Idling 7000 ms lets any leftover timer fire,
	 * so the checks prove that nothing was left queued: the text and pad are reset, there is no
	 * animation, no dialog and no next screen.
	 */
	@Test
	public void liftWithin600msResetsAndStartsNoBar() {
		BloodSugarScanning scan = scanning();
		touch(scan, MotionEvent.ACTION_DOWN);
		idle(300);
		touch(scan, MotionEvent.ACTION_UP);
		idle(7000);
		assertEquals("Place finger on the scanning pad and waiting a second...", text(scan, R.id.TextView1));
		assertEquals(R.drawable.scanner, pad(scan));
		assertEquals(View.INVISIBLE, scan.findViewById(R.id.ivBar).getVisibility());
		assertNull(scan.mAnimation);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(scan).getNextStartedActivity());
	}

	@Test
	public void liftWhileBarRunsShowsFailureThatOkCloses() {
		BloodSugarScanning scan = scanning();
		touch(scan, MotionEvent.ACTION_DOWN);
		// The host runs the bar's frames faster than its clock: the lift has to come right after it starts.
		new Handler(Looper.getMainLooper()).postDelayed(() -> touch(scan, MotionEvent.ACTION_UP), 601);
		idle(7000);
		assertNull(shadowOf(scan).getNextStartedActivity());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sorry Scan not Compeleted! Try Again..!", shadowOf(dialog).getTitle().toString());
		assertEquals(R.drawable.scanner, pad(scan));
		// OK has to close the failure dialog and show the one interstitial.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertEquals(1, adsShown());
	}

	/**
	 * The result screen's reading must be one of its readings, and the bell is played from its raw
	 * resource. Rescan finishes the screen after one interstitial, and destroying the screen must
	 * leave the player in END.
	 */
	@Test
	public void resultShowsReadingPlaysBellAndRescanCloses() {
		ActivityController<BloodSugarResult> visit = resultVisit();
		BloodSugarResult result = visit.get();
		assertTrue(Arrays.asList(result.readings).contains(text(result, R.id.bt)));
		assertTrue(result.myMediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.bell),
				shadowOf(result.myMediaPlayer).getDataSource());
		result.findViewById(R.id.rescan_button).performClick();
		assertTrue(result.isFinishing());
		assertEquals(1, adsShown());
		visit.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(result.myMediaPlayer).getState());
	}

	@Test
	public void shareOffersTheStoreLinkOnBothScreens() {
		// Both screens must build the same chooser, which wraps a plain-text ACTION_SEND that
		// carries the store link.
		for (Activity screen : new Activity[] {scanning(), result()}) {
			screen.findViewById(R.id.share).performClick();
			Intent chooser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			assertEquals("Hey,\nDownload and enjoy this awesome app here " + STORE + "&feature=search_result",
					send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void moreAppsOpensMarketOrToastsOnBothScreens() {
		for (Activity screen : new Activity[] {scanning(), result()}) {
			// With checks off, startActivity succeeds without a resolving app, so the market
			// intent is recorded. With checks on, no app resolves it and the screen must fall back
			// to the toast.
			shadowOf(app).checkActivities(false);
			screen.findViewById(R.id.more).performClick();
			assertEquals("market://search?q=pub:SampleAppsStudio",
					shadowOf(screen).getNextStartedActivity().getDataString());
			shadowOf(app).checkActivities(true);
			screen.findViewById(R.id.more).performClick();
			assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
			// Without this reset, the second screen's toast check could pass on the first screen's
			// toast.
			ShadowToast.reset();
		}
	}

	/**
	 * Each back press opens a new quit dialog. Cancel closes it without finishing and shows one
	 * interstitial, the neutral button opens the store page, and OK finishes the screen.
	 */
	@Test
	public void backAsksBeforeQuitting() {
		BloodSugarScanning scan = scanning();
		scan.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to Quit!", shadowOf(dialog).getTitle().toString());
		assertEquals(R.drawable.appicon, shadowOf(((ImageView) dialog.findViewById(android.R.id.icon))
				.getDrawable()).getCreatedFromResId());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(scan.isFinishing());
		assertEquals(1, adsShown());

		scan.onBackPressed();
		click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(STORE, shadowOf(scan).getNextStartedActivity().getDataString());

		scan.onBackPressed();
		click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(scan.isFinishing());
	}

	@Test
	public void bothScreensLoadBannerAndInterstitial() {
		scanning();
		result();
		// Scanning is set up first, then the result screen, and each logs its banner before its
		// interstitial, so this order is exact.
		assertEquals(Arrays.asList("banner loaded", "interstitial loaded", "banner loaded", "interstitial loaded"),
				ShadowLog.getLogsForTag("Ads").stream().map(log -> log.msg).toList());
	}

	@Test
	public void widgetTapOpensSplashButActionBroadcastsDoNot() {
		// The receiver is found through the manifest by the update action, and its metadata must
		// point at widget_info.
		ActivityInfo receiver = app.getPackageManager().queryBroadcastReceivers(
				new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()),
				PackageManager.GET_META_DATA).get(0).activityInfo;
		assertEquals(Widget.class.getName(), receiver.name);
		assertEquals(R.xml.widget_info, receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(Widget.class, R.layout.widget_button_layout);
		// Clicking the widget's button fires its pending intent. idle(0) delivers it, and the
		// started splash must carry FLAG_ACTIVITY_NEW_TASK whatever other flags are set.
		widgets.getViewFor(id).findViewById(R.id.widget_button).performClick();
		idle(0);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(BloodSugarSplash.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		// A plain update broadcast sent straight to the provider must not start anything.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, Widget.class));
		idle(0);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private static BloodSugarScanning scanning() {
		return Robolectric.buildActivity(BloodSugarScanning.class).setup().get();
	}

	private static BloodSugarResult result() {
		return resultVisit().get();
	}

	/**
	 * Returns the controller rather than the activity so that a test can destroy the screen later.
	 */
	private static ActivityController<BloodSugarResult> resultVisit() {
		// Every data source gets a 600 ms clip that prepares with no delay, so the result screen's
		// player can start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
		return Robolectric.buildActivity(BloodSugarResult.class).setup();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The dialog's button handler works through posted messages, so the looper is run before
		// any isShowing check.
		idle(0);
	}

	private static void touch(Activity scan, int action) {
		// An event at time 0 and position 0,0 with the given action goes to Img_icon, whose touch
		// handling drives the scan.
		scan.findViewById(R.id.Img_icon).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static int pad(Activity scan) {
		// Gives the resource id that the scanner pad's current background was created from, so pad
		// states compare as ids.
		return shadowOf(scan.findViewById(R.id.ivScanner).getBackground()).getCreatedFromResId();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static long adsShown() {
		return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals("interstitial shown")).count();
	}

	/**
	 * Moves the main looper's clock forward by millis and runs the work that falls due, including
	 * delayed posts.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
