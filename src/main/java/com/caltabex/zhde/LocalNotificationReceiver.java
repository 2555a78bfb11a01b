/*
 * Turns a broadcast carrying a "notification_message" extra into a status-bar notification;
 * tapping it reopens ZHDEActivity with the same message attached. Any exception is printed rather
 * than thrown, so the broadcast never fails.
 */
package com.caltabex.zhde;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LocalNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// If the intent carries no extras, getExtras() returns null and the exception is
			// caught below, so no notification is shown.
			String message= intent.getExtras().getString("notification_message");
			Log.i("ZH2", "Local notification recieved: " + message);
			Intent launchIntent= new Intent(context, ZHDEActivity.class);
			// NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TOP
			// brings an existing instance forward instead of stacking another.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchIntent.putExtra("notification_message", message);
			// FLAG_UPDATE_CURRENT refreshes the extras of any existing pending intent with request
			// code 0, so the newest message is delivered.
			PendingIntent pendingIntent= PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification.Builder builder= new Notification.Builder(context)
				.setContentTitle(message)
				.setContentText("Let's go kill some zombies!")
				.setSmallIcon(R.drawable.not_icon)
				.setAutoCancel(true)
				.setVibrate(new long[] { 0, 200, 50, 150, 50, 100, 50, 50 })
				.setContentIntent(pendingIntent);
			Notification notif= builder.build();

			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id 0 makes each new notification replace the previous one.
			nm.notify(0, notif);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (NoSuchMethodError e) {
			// ignore - the builder API is missing on old android versions
		}
	}
}
