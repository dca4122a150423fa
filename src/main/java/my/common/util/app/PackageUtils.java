/*
 * Helpers for an installed package: an install date and an intent that opens the system settings
 * page for an app. getInstallDate prefers firstInstallTime and otherwise uses the APK file's
 * last-modified time. Lookup failures are logged and yield null.
 */
package my.common.util.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.logging.util.EventLogger;

import java.io.File;
import java.util.Date;

public class PackageUtils {
	
	private final static String TAG = PackageUtils.class.getSimpleName();
	
	public static Date getInstallDate(PackageManager pm, String packageName) {
		// Both dates are computed before firstNonNull picks one, so the file is checked even when
		// the install time is found.
		return firstNonNull(getFirstInstallTime(pm, packageName),
				getFileDate(pm, packageName));
	}
	
	
	private static Date getFileDate(PackageManager pm, String packageName) {
		Date result = null;
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
			File file = new File(appInfo.sourceDir);
			if (file.exists()) {
				result = new Date(file.lastModified());
			}
		} catch (PackageManager.NameNotFoundException e) {
			EventLogger.logException(TAG, e);
		}
		return result;
	}

	private static Date getFirstInstallTime(PackageManager pm, String packageName) {
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			// The field is read by reflection at run time; each failure is logged and null is
			// returned.
			long time = PackageInfo.class.getField("firstInstallTime").getLong(packageInfo);
			return new Date(time);
		} catch (PackageManager.NameNotFoundException e) {
			EventLogger.logException(TAG, e);
		} catch (IllegalAccessException e) {
			EventLogger.logException(TAG, e);
		} catch (NoSuchFieldException e) {
			EventLogger.logException(TAG, e);
		} catch (IllegalArgumentException e) {
			EventLogger.logException(TAG, e);
		} catch (SecurityException e) {
			EventLogger.logException(TAG, e);
		}
		return null;
	}
	
	private static Date firstNonNull(Date... dates) {
		for (Date date : dates) {
			if (date != null) {
				return date;
			}
		}
		return null;
	}
	
	public static void openAppSettings(final Context context, final String packageName) {
		final int apiLevel = Build.VERSION.SDK_INT;
		final Intent intent = new Intent();
		// API 9 and up has the app details action with a package: URI. Older releases open the
		// settings app's InstalledAppDetails activity directly, with the package name under "pkg"
		// on API 8 or the longer key below it.
		if(apiLevel >= 9) {
			intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", packageName, null));
		} else {
			final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageName);
		}
		context.startActivity(intent);
	}
}
