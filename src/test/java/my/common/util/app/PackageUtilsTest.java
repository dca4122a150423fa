/*
 * Checks PackageUtils.getInstallDate against a package registered in Robolectric's package
 * manager, and checks the intent that openAppSettings starts.
 */
package my.common.util.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

	// The APK-date fallback needs getPackageInfo to fail while getApplicationInfo answers; Robolectric's
	// getApplicationInfo goes through getPackageInfo, so here both answer (the APK is newer) or both fail.
	@Test
	public void installDateIsTheFirstInstallTimeAndNullForAnUnknownPackage() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The temp file gives sourceDir a real file. Its date is now, far later than 1000 ms, so a
		// result of 1000 can only come from firstInstallTime.
		File apk = File.createTempFile("other", ".apk");
		apk.deleteOnExit();
		PackageInfo info = new PackageInfo();
		info.packageName = "com.other";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "com.other";
		info.applicationInfo.sourceDir = apk.getAbsolutePath();
		// This is 1000 ms after the epoch, which is why the expected value is new Date(1000L).
		info.firstInstallTime = 1000L;
		shadowOf(pm).installPackage(info);

		assertEquals(new Date(1000L), PackageUtils.getInstallDate(pm, "com.other"));
		// The package was never installed, so both lookups fail and the result is null.
		assertNull(PackageUtils.getInstallDate(pm, "com.unknown"));
	}

	@Test
	public void openAppSettingsShowsTheAppDetails() {
		// A real activity is needed because its shadow records the intents it starts.
		Activity activity = Robolectric.setupActivity(Activity.class);
		PackageUtils.openAppSettings(activity, "com.other");
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, sent.getAction());
		// The data is a package: URI with the package name, which points the settings screen at
		// that app.
		assertEquals(Uri.parse("package:com.other"), sent.getData());
	}
}
