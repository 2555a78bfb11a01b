/*
 * Handles the downloader's alarm broadcast by restarting ZH2ExpansionDownloader when the expansion
 * download still needs to run, passing it the triggering intent.
 */
package com.caltabex.zhde;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class ZH2ExpansionAlarm extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("ZH2", "Expansion Alarm Received " + context + "\n\n" + intent); 
		try {
			// If the package lookup fails, the trace is printed and the alarm is dropped.
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, ZH2ExpansionDownloader.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
