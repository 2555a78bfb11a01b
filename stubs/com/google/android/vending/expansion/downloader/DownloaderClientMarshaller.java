// Plain stand-in for the Google Play downloader library's DownloaderClientMarshaller, which no registry serves.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;

import java.io.File;

public class DownloaderClientMarshaller {

	// Starts serviceClass unless the main expansion file is already in the app's OBB folder.
	public static void startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass) throws NameNotFoundException {
		String packageName= context.getPackageName();
		int versionCode= context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		File obbDir= new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
		if (!new File(obbDir, "main." + versionCode + "." + packageName + ".obb").exists())
			context.startService(new Intent(context, serviceClass));
	}
}
