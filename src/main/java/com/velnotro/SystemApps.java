package com.velnotro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.logging.util.EventLogger;
import com.velnotro.appprovider.AppRepository;
import com.velnotro.appprovider.AppRow;

import java.util.List;

public class SystemApps {

	private static final String TAG = SystemApps.class.getSimpleName();

	/**
	 * Every installed app; callers keep only those with a launch intent.
	 */
	public static List<ApplicationInfo> getInstalledApps(PackageManager packageManager) {
		// Flags 0 asks for no extra metadata.
		return packageManager.getInstalledApplications(0);
	}

	/**
	 * Starts the app and saves the time of this access on its row.
	 */
	public static void launchApp(Activity activity, AppRow row) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(row.packageName);
		// An app without a launch intent is only logged, and its access time is left unchanged.
		if (intent == null) {
			EventLogger.error(TAG, "no launch intent: packageName=" + row.packageName);
			return;
		}
		activity.startActivity(intent);
		// Stamped only after startActivity returns; the row changes in memory before it is saved.
		row.accessTime = System.currentTimeMillis();
		AppRepository.updateAccessTime(activity.getApplicationContext(), row);
	}
}
