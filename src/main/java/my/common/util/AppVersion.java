/*
 * Reads the app's own version name from the package manager once and caches it in a static field.
 * If the lookup fails, the field stays null and the next call tries again.
 */
package my.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.logging.util.EventLogger;

public class AppVersion {
	
	private static String versionName = null;
	private static final String TAG = AppVersion.class.getSimpleName();
	
	public static String getVersionName(Context context) {
		if (versionName == null) {
			try {
				versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				versionName = null;
			} catch (Exception e) {
				EventLogger.error(TAG, Log.getStackTraceString(e));
			}
		}
		return versionName;
	}
}
