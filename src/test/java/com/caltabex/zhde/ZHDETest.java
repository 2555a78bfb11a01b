/*
 * Runs Robolectric tests over the app's entry points: the launch activity, the HTTP post helper,
 * the notification receiver, the expansion alarm and the downloader service. Each test fires an
 * intent or a call, idles the main looper so queued work runs, then checks what the shadows
 * recorded: started services, notifications, alarms and log lines.
 */
package com.caltabex.zhde;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZHDETest {

	Application app= RuntimeEnvironment.getApplication();

	/**
	 * Pops the next service started by the application and returns its class name, or null when
	 * none is queued.
	 */
	String startedService() {
		Intent started= shadowOf(app).getNextStartedService();
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void launch() {
		ZHDEActivity activity= Robolectric.setupActivity(ZHDEActivity.class);
		assertEquals(ZH2ExpansionDownloader.class.getName(), startedService());
		activity= Robolectric.buildActivity(ZHDEActivity.class, new Intent(app, ZHDEActivity.class).putExtra("notification_message", "Zombies!")).setup().get();
		assertEquals("Zombies!", ((TextView)activity.findViewById(android.R.id.text1)).getText().toString());
	}

	TextView post(ZHDEActivity activity, int status) throws Exception {
		// Binds loopback port 80, since backgroundHttpPost is given only a host and a path.
		HttpServer server= HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/zh", exchange -> {
			// With status 0 the handler returns without replying, so the post gets no response.
			if (status == 0)
				return;
			// Echoes the body after "got ", so posting score=3 yields "got score=3".
			byte[] reply= ("got " + new String(exchange.getRequestBody().readAllBytes())).getBytes();
			exchange.sendResponseHeaders(status, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			TextView view= (TextView)activity.findViewById(android.R.id.text1);
			view.setText("waiting");
			new HTTPHelper(activity, 7).backgroundHttpPost(new Handler(Looper.getMainLooper()), "127.0.0.1", "/zh", "score=3");
			// Polls up to 200 times at 50 ms, about 10 seconds, until the text leaves "waiting";
			// each round idles the main looper so the callback posted to its handler can run.
			for (int i= 0; i < 200 && "waiting".equals(view.getText().toString()); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			return view;
		} finally {
			// Stopping in finally frees port 80 for the next call even if waiting throws.
			server.stop(0);
		}
	}

	@Test
	public void httpPostReplyReachesActivity() throws Exception {
		ZHDEActivity activity= Robolectric.setupActivity(ZHDEActivity.class);
		assertEquals("got score=3", post(activity, 200).getText().toString());
		assertTrue(ShadowLog.getLogsForTag("ZH2").toString().contains("http 7 success true"));
		// A 500 reply logs success false, and its null result leaves the view empty.
		assertEquals("", post(activity, 500).getText().toString());
		assertTrue(ShadowLog.getLogsForTag("ZH2").toString().contains("http 7 success false"));
		assertEquals("", post(activity, 0).getText().toString());
	}

	void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Delivery is queued on the main looper, so idling runs the receiver before any check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void notificationOpensActivityWithMessage() {
		NotificationManager manager= (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
		broadcast(new Intent(app, LocalNotificationReceiver.class));
		assertEquals(0, shadowOf(manager).size());
		broadcast(new Intent(app, LocalNotificationReceiver.class).putExtra("notification_message", "Wave 3"));
		Notification notification= shadowOf(manager).getNotification(0);
		assertEquals("Wave 3", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(R.drawable.not_icon, notification.getSmallIcon().getResId());
		Intent tap= shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ZHDEActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("Wave 3", tap.getStringExtra("notification_message"));
	}

	@Test
	public void alarmStartsDownloadOnlyWithoutExpansionFile() throws Exception {
		broadcast(new Intent(app, ZH2ExpansionAlarm.class));
		assertEquals(ZH2ExpansionDownloader.class.getName(), startedService());
		// Matches the file name startDownloadServiceIfRequired looks for, at version code 1.
		File obb= new File(Environment.getExternalStorageDirectory(), "Android/obb/com.caltabex.zhde/main.1.com.caltabex.zhde.obb");
		obb.getParentFile().mkdirs();
		obb.createNewFile();
		broadcast(new Intent(app, ZH2ExpansionAlarm.class));
		assertNull(startedService());
	}

	@Test
	public void refusedDownloadSetsAlarmThatRestartsIt() throws Exception {
		// startCommand(0, 1) runs onStartCommand, which is expected to find the licence refused,
		// schedule a retry alarm one hour ahead and stop itself.
		ZH2ExpansionDownloader service= Robolectric.buildService(ZH2ExpansionDownloader.class).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/obb").exists());
		AlarmManager alarms= (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
		// Firing the alarm's PendingIntent and idling delivers the broadcast, which, with no OBB
		// file, starts the downloader again.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ZH2ExpansionDownloader.class.getName(), startedService());
	}
}
