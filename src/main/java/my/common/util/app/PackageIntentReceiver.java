/*
 * Receiver that registers itself at construction for package add, remove and change broadcasts,
 * and for apps on external storage becoming available or unavailable. On any of these it stamps
 * the loader's load time and tells the loader its content changed.
 */
package my.common.util.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velnotro.apploader.InstalledAppsLoader;

public class PackageIntentReceiver extends BroadcastReceiver {
	final InstalledAppsLoader loader;

	public PackageIntentReceiver(InstalledAppsLoader loader) {
		this.loader = loader;
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package broadcasts carry a package: URI and need this scheme to match; the
		// external-storage actions carry no data, so they use a second filter.
		filter.addDataScheme("package");
		this.loader.getContext().registerReceiver(this, filter);
		IntentFilter sdFilter = new IntentFilter();
		sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		this.loader.getContext().registerReceiver(this, sdFilter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.loader.setLoadTime(System.currentTimeMillis());
		loader.onContentChanged();
	}
}
