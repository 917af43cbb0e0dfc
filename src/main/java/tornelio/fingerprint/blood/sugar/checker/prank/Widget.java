/*
 * Puts a single home-screen button on the widget that launches the app. onUpdate binds the button
 * to a broadcast PendingIntent addressed to this provider with no action. When that broadcast
 * arrives, onReceive sees the null action and updateWidget starts BloodSugarSplash and rebinds the
 * button. Broadcasts that carry an action go only to the superclass, which dispatches them to
 * callbacks such as onUpdate.
 */
package tornelio.fingerprint.blood.sugar.checker.prank;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider {
	@Override
	public void onReceive(Context context, Intent intent) {

		// The button's intent carries no action, and this check is how its clicks are told apart
		// from system widget broadcasts, which do carry one.
		if (intent.getAction() == null) {
			try {
				updateWidget(context);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		super.onReceive(context, intent);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
		Intent intent = new Intent(context, Widget.class);
		// The intent, request code 0 and flags 0 are the same on every call, so each binding
		// matches the same broadcast.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_button_layout);
		remoteViews.setOnClickPendingIntent(R.id.widget_button, pendingIntent);
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

	}
	
	private void updateWidget(Context context) throws InterruptedException {
		Intent intent = new Intent(context, Widget.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_button_layout);

		remoteViews.setOnClickPendingIntent(R.id.widget_button, pendingIntent);
		
		Intent splashIntent = new Intent(context, BloodSugarSplash.class);
		// The context here is a receiver context rather than an Activity, so starting an activity
		// from it needs FLAG_ACTIVITY_NEW_TASK.
		splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(splashIntent);

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		// Targeting the provider's ComponentName updates every placed instance of this widget at
		// once, without needing their ids.
		appWidgetManager.updateAppWidget(
				new ComponentName(context, this.getClass()), remoteViews);

	}
}
