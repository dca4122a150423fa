/*
 * Wraps one saved AppRow and adds platform data for the same package, fetched lazily. Label,
 * install time and info flags are fetched on first request and written back into the shared row,
 * where an empty label or a zero value means not loaded yet. The loader calls these getters before
 * sorting and before inserting rows. The ApplicationInfo, its source file and the PackageManager
 * are cached in fields. A package that is no longer installed falls back to its package name as
 * label and to the default icon.
 */
package com.velnotro.apploader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.logging.util.EventLogger;
import com.velnotro.appprovider.AppRow;
import my.common.util.app.PackageUtils;

import java.io.File;
import java.util.Date;

public class LoadableApp {
	private static final String TAG = LoadableApp.class.getSimpleName();
	private final Context context;
	private AppRow row;
	private File sourceFile;
	private ApplicationInfo appInfo;
	private PackageManager packageManager;
	private Drawable icon;
	/**
	 * Set true once a label or icon was read from an existing source file; loadIcon checks it
	 * before returning a cached icon.
	 */
	private boolean iconLoaded;

	public LoadableApp(Context context, AppRow row, ApplicationInfo appInfo) {
		this.context = context;
		this.row = row;
		this.appInfo = appInfo;
	}

	private File getSourceFile() {
		if (sourceFile == null) {
			ApplicationInfo appInfo = getAppInfo();
			// An uninstalled package has no info; its empty path never exists.
			sourceFile = new File(appInfo == null ? "" : appInfo.sourceDir);
		}
		return sourceFile;
	}

	/**
	 * Returns null for an uninstalled package; callers fall back to the row's package name.
	 */
	private ApplicationInfo getAppInfo() {
		if (appInfo == null) {
			PackageManager packageManager = getPackageManager();
			try {
				// On failure appInfo stays null, so the next call asks the PackageManager again.
				appInfo = packageManager.getApplicationInfo(row.packageName,
						PackageManager.GET_META_DATA);
			} catch (Exception e) {
				appInfo = null;
				EventLogger.error(TAG, Log.getStackTraceString(e));
			}
		}
		return appInfo;
	}

	private PackageManager getPackageManager() {
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}
		return packageManager;
	}

	public String getPackageName() {
		return row.packageName;
	}

	public Drawable loadIcon() {
		if (icon == null) {
			File file = getSourceFile();
			if (!file.exists()) {
				iconLoaded = false;
			} else {
				icon = getAppInfo().loadIcon(context.getPackageManager());
				return icon;
			}
		} else {
			if (iconLoaded) {
				return icon;
			} else {
				File file = getSourceFile();
				if (file.exists()) {
					iconLoaded = true;
					icon = getAppInfo().loadIcon(context.getPackageManager());
					return icon;
				}
			}
		}
		// Reached when the source file is missing; the system default app icon is returned and the
		// icon field is left unchanged.
		return context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
	}

	public String getLabel() {
		if (row.label == null || row.label.equals("")) {
			if (row.label == null || row.label.equals("") || !iconLoaded) {
				File file = getSourceFile();
				if (!file.exists()) {
					iconLoaded = false;
					// 没有这个app，databasa有，说明卸载了这个app
					row.label = row.packageName;
				} else {
					iconLoaded = true;
					ApplicationInfo appInfo = getAppInfo();
					CharSequence cs = appInfo
							.loadLabel(getPackageManager());
					if (cs == null) {
						row.label = appInfo.packageName;
					} else {
						row.label = cs.toString();
					}
				}
			}
		}
		return row.label;
	}

	public long getInstallTime() {
		if (row.installTime == 0) {
			// If no install date is found, the field stays 0 and the lookup runs again on the next
			// call.
			Date date = PackageUtils.getInstallDate(getPackageManager(),
					row.packageName);
			if (date != null) {
				row.installTime = date.getTime();
			}
		}
		return row.installTime;
	}

	public int getInfoFlags() {
		// An app whose real flags are 0 is looked up again on every call, because 0 also means not
		// loaded.
		if (row.infoFlags == 0) {
			ApplicationInfo appInfo = getAppInfo();
			row.infoFlags = appInfo == null ? 0 : appInfo.flags;
		}
		return row.infoFlags;
	}

	public AppRow getRow() {
		return row;
	}

	public boolean isSystemApp() {
		return (getInfoFlags() & ApplicationInfo.FLAG_SYSTEM) != 0;
	}
}
