/*
 * Shows the notification message from the starting intent in a single text view, starts the
 * expansion downloader service when the main expansion file is absent, and later shows the result
 * text of an HTTP post in that same view.
 */
package com.caltabex.zhde;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class ZHDEActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view= new TextView(this);
		// asyncHttpRequestComplete finds the view again by this fixed id.
		view.setId(android.R.id.text1);
		view.setText(getIntent().getStringExtra("notification_message"));
		setContentView(view);
		try {
			DownloaderClientMarshaller.startDownloadServiceIfRequired(this, getIntent(), ZH2ExpansionDownloader.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	// Called by HTTPHelper on the handler's thread when a post ends; result is null when it failed.
	public void asyncHttpRequestComplete(int sequence, boolean success, String result) {
		Log.i("ZH2", "http " + sequence + " success " + success);
		((TextView)findViewById(android.R.id.text1)).setText(result);
	}
}
