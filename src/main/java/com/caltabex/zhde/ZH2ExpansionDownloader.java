/*
 * Supplies the expansion-file DownloaderService base class with its licensing key, salt and the
 * alarm receiver it schedules.
 */
package com.caltabex.zhde;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class ZH2ExpansionDownloader extends DownloaderService {

	public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	// You should also modify this salt
	public static final byte[] SALT = new byte[] { 1, 2, 3, 4, 5, 6, 7,
			8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20
	};

	@Override
	public String getPublicKey() {
		return BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT() {
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
		// This name links the service's scheduled alarms back to ZH2ExpansionAlarm, which restarts
		// it.
		return ZH2ExpansionAlarm.class.getName();
	}
}
