package androidhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import com.velnotro.apploader.AppLoaderService;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Android's part while Robolectric hosts the app: what the platform would do for it and no more
 * (create a bound service, install and remove packages with their broadcasts, run the main looper).
 */
public class AndroidHost {

	private static ServiceController<AppLoaderService> appLoaderService;

	/**
	 * Creates AppLoaderService and hands its binder to whoever binds it, as the platform would.
	 * Call it again once every screen bound to it has closed: the platform then destroys the
	 * unbound service and creates a new one on the next bind.
	 */
	public static AppLoaderService makeAppLoaderServiceBindable() {
		Application app = RuntimeEnvironment.getApplication();
		if (appLoaderService != null) {
			appLoaderService.destroy();
		}
		appLoaderService = Robolectric.buildService(AppLoaderService.class).create();
		IBinder binder = appLoaderService.get().onBind(new Intent(app, AppLoaderService.class));
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, AppLoaderService.class), binder);
		return appLoaderService.get();
	}

	/**
	 * Installs a package with a launcher activity, an APK file that exists and a one-colour icon,
	 * then broadcasts ACTION_PACKAGE_ADDED.
	 */
	public static void installApp(String packageName, String label, int iconColor, boolean system)
			throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		File apk = File.createTempFile(packageName, ".apk");
		apk.deleteOnExit();

		ApplicationInfo appInfo = new ApplicationInfo();
		appInfo.packageName = packageName;
		appInfo.nonLocalizedLabel = label;
		appInfo.sourceDir = appInfo.publicSourceDir = apk.getAbsolutePath();
		appInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = packageName;
		packageInfo.applicationInfo = appInfo;
		packageInfo.firstInstallTime = System.currentTimeMillis();
		pm.installPackage(packageInfo);

		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = packageName;
		launcher.activityInfo.name = packageName + ".MainActivity";
		launcher.activityInfo.applicationInfo = appInfo;
		Intent launchQuery = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(packageName);
		pm.addResolveInfoForIntent(launchQuery, launcher);

		Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		icon.eraseColor(iconColor);
		pm.setApplicationIcon(packageName, new BitmapDrawable(app.getResources(), icon));
		// ApplicationInfo.loadIcon answers from the unbadged icon
		pm.setUnbadgedApplicationIcon(packageName, new BitmapDrawable(app.getResources(), icon));
		// Unlike the platform's broadcast, this intent carries no EXTRA_UID or EXTRA_REPLACING.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", packageName, null)));
	}

	/** Removes a package and broadcasts ACTION_PACKAGE_REMOVED. */
	public static void removeApp(String packageName) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).removePackage(packageName);
		// Unlike the platform's broadcast, this intent carries no EXTRA_UID, EXTRA_DATA_REMOVED or
		// EXTRA_REPLACING.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", packageName, null)));
	}

	/**
	 * Runs the main looper, as the platform does all the time, until the condition holds or ten
	 * seconds pass; background threads (loaders, network, image loading) post their results to it.
	 */
	public static boolean runUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
