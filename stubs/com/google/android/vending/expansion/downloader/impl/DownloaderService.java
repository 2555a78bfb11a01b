// Plain stand-in for the Google Play downloader library's DownloaderService, which no registry serves.
// Its licence server (Google Play) can't be had either: the stand-in for it always refuses, so no
// expansion file is ever downloaded.
package com.google.android.vending.expansion.downloader.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class DownloaderService extends Service {

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!isLicensed(getPublicKey(), getSALT())) {
			Log.w("ZH2", "Licence refused: no expansion file is downloaded");
			Intent alarm= new Intent().setClassName(this, getAlarmReceiverClassName());
			PendingIntent retry= PendingIntent.getBroadcast(this, 0, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
			((AlarmManager)getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, retry);
		}
		stopSelf();
		return START_NOT_STICKY;
	}

	// Stands in for the licence server, which can't be had: it always refuses.
	private boolean isLicensed(String publicKey, byte[] salt) {
		return false;
	}
}
