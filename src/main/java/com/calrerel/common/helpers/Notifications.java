/*
 * Builds and posts one auto-cancelling status bar notification whose tap starts a given activity
 * component.
 */
package com.calrerel.common.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Status bar notifications that open a screen of the app.
 */
public class Notifications {

	/**
	 * Posts notification id, or replaces the one already posted under it. A tap opens component.
	 */
	public static void updateNotification(Context context, String title, String text, ComponentName component, int id, int icon) {
		// NEW_TASK lets the activity start from a context that may not be an Activity.
		Intent intent = new Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The notification id serves as the request code too, so different ids get separate
		// PendingIntents even for the same component.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notification);
	}
}
