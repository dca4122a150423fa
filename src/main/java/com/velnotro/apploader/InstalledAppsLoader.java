package com.velnotro.apploader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.AsyncTaskLoader;

import com.logging.util.EventLogger;
import com.velnotro.SystemApps;
import com.velnotro.appprovider.AppRepository;
import com.velnotro.appprovider.AppRow;
import com.velnotro.config.AppFlags;
import my.common.util.app.PackageIntentReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads the launchable installed apps as {@link LoadableApp}s, merged with
 * the rows saved in the database.
 */
public class InstalledAppsLoader extends AsyncTaskLoader<InstalledAppsLoader.LoadResult> {
	private static final String TAG = InstalledAppsLoader.class.getSimpleName();
	// We hold a reference to the Loader’s data here.
	LoadResult result;

	public static class LoadResult {
		public ArrayList<LoadableApp> apps;// 按照AppComparator的排序
		public long timestamp;

		public LoadResult(ArrayList<LoadableApp> apps, long timestamp) {
			this.apps = apps;
			this.timestamp = timestamp;
		}
	}

	/**
	 * 按照{@link AppComparator}的顺序.
	 */
	public static final Comparator<LoadableApp> appOrder = new AppComparator();

	PackageIntentReceiver receiver;

	// 不晚于上次结果的时间戳时，直接使用数据库中的记录。
	private volatile long loadTime = 0;

	final PackageManager packageManager;

	public void deliverResult(LoadResult apps) {
		setResult(apps);
	}

	@Override
	public LoadResult loadInBackground() {
		return loadApps();
	}
	
	@Override
	public void onCanceled(LoadResult apps) {
		cancelResult(apps);
	}

	public InstalledAppsLoader(Context context) {
		super(context);
		this.packageManager = context.getPackageManager();
	}

	/**
	 * Builds the list of launchable apps and syncs the database rows with the
	 * installed apps. Called from loadInBackground().
	 * @return List of LoadableApp
	 */
	public LoadResult loadApps() {
		// Builds the app list. This runs on a background thread and writes to the database.
		ArrayList<LoadableApp> appModels = new ArrayList<LoadableApp>();

		Context context = getContext();
		List<AppRow> appRows = AppRepository.loadAll(context);
		
		long loadTime = getLoadTime();
		// When loadTime is not newer than the cached result, the saved rows are used as they are,
		// with no system query and no sync.
		if (this.result != null 
				&& loadTime <= this.result.timestamp 
					&& appRows != null && !appRows.isEmpty()) {
				for (int i = 0; i < appRows.size(); i++) {
					appModels.add(new LoadableApp(context, appRows.get(i), null));
				}
				return new LoadResult(appModels, System.currentTimeMillis());
			}
		
		HashMap<String, AppRow> packageToAppRowSaved = new HashMap<String, AppRow>();
		if (appRows != null && !appRows.isEmpty()) {
			EventLogger.info(TAG, "retrieve appRows from database, appRows.size="
					+ appRows.size());
			// 避免重复插入。
			for (AppRow row : appRows) {
				packageToAppRowSaved.put(row.packageName, row);
			}
		}
		
		EventLogger.info(TAG, "retrieve apps from system");
		List<ApplicationInfo> installedApps = SystemApps
				.getInstalledApps(packageManager);
		String myAppPackageName = getContext().getPackageName();
		long now = System.currentTimeMillis();
		if (installedApps != null) {
			for (int i = 0; i < installedApps.size(); i++) {
				String packageName = installedApps.get(i).packageName;
				// The launcher's own package is listed only in debug mode.
				if (!AppFlags.debugMode
						&& packageName.equals(myAppPackageName)) {
					continue;
				}
				PackageManager packageManager = context
						.getPackageManager();
				Intent openAppIntent = packageManager
						.getLaunchIntentForPackage(packageName);
				if (openAppIntent != null) {
					ApplicationInfo appInfo = installedApps.get(i);
					AppRow appRow = packageToAppRowSaved.get(packageName);
					if (appRow != null) {
						appModels.add(new LoadableApp(context, appRow, appInfo));
					} else {
						appRow = new AppRow();
						appRow.packageName = packageName;
						// MAX_VALUE marks a new app. Such rows sort last, and they are the only
						// rows inserted below.
						appRow.rank = Integer.MAX_VALUE;// 需要被重新赋值
						appRow.visible = true;
						appRow.label = "";// 等待加载
						appRow.accessTime = now;
						appRow.installTime = 0;// 等待加载

						// 不直接获取app真是的flag.
						appRow.infoFlags = 0;// 等待加载

						appModels.add(new LoadableApp(context, appRow, appInfo));
					}
					// 下面的操作可以裁切数据库，准备删除。
					packageToAppRowSaved.remove(packageName);
				}
			}
		}
		
		EventLogger.info(TAG, "unmatched packageToAppRowSaved.size()="
				+ packageToAppRowSaved.size());
		ArrayList<AppRow> rowsToDelete = new ArrayList<AppRow>();
		Iterator<Map.Entry<String, AppRow>> iter = packageToAppRowSaved.entrySet().iterator();
        while (iter.hasNext()) {
        	Map.Entry<String, AppRow> e = iter.next();
            EventLogger.info(TAG, "entry key = " + e.getKey());
            rowsToDelete.add(e.getValue());
        }
		// 清理数据库，删除以前存储的app中没有的东西。
		if (!rowsToDelete.isEmpty()) {
			int nDeleted = AppRepository.deleteAll(context, rowsToDelete);
			EventLogger.info(TAG, "nDeleted = " + nDeleted);
		}
		
		// 预先加载 label、installTime、infoFlags，排序时会用到。
		for (LoadableApp app : appModels) {
			// These are loaded before sorting so the comparator does not query PackageManager for
			// every comparison.
			app.getLabel();
			app.getInstallTime();
			app.getInfoFlags();
		}
		
		// 按照AppComparator的顺序排序。
		Collections.sort(appModels, appOrder);

		// 给数据库的row赋值，等待插入。
		ArrayList<AppRow> rows = new ArrayList<AppRow>();
		// In sorted order, each new app gets one more than the highest rank seen so far. For
		// example, saved ranks 0 and 3 followed by two new apps give the new apps ranks 4 and 5.
		int previousRank = -1;
		for (LoadableApp app : appModels) {
			AppRow row = app.getRow();
			if (row.rank == Integer.MAX_VALUE) {
				row.rank = previousRank + 1;
				previousRank = row.rank;
				rows.add(row);
			} else {
				if (row.rank > previousRank) {
					previousRank = row.rank;
				}
			} 
		}
		
		if (!rows.isEmpty()) {
			// bulk insert
			int n = AppRepository.insertAll(context, rows);
			EventLogger.info(TAG, "bulk inerst number=" + n);
			// bulk insert gives no ids back; later updates by id need them on these rows.
			for (AppRow saved : AppRepository.loadAll(context)) {
				for (AppRow row : rows) {
					if (row.packageName.equals(saved.packageName)) row.id = saved.id;
				}
			}
		}
		
		return new LoadResult(appModels, System.currentTimeMillis());
	}

	public long getLoadTime() {
		return loadTime;
	}

	public void setLoadTime(long loadTime) {
		this.loadTime = loadTime;
	}

	/**
	 * Called when there is new data to deliver to the client. The superclass
	 * will deliver it to the registered listener (i.e. the LoaderManager), which
	 * will forward the results to the client through a call to
	 * onLoadFinished(Loader, Object).
	 */
	public void setResult(LoadResult apps) {
		if (isReset()) {
			// An async query came in while the loader is stopped. We
			// don’t need the result.
			if (apps != null) {
				releaseResult(apps);
			}
		}
		result = apps;
		
		if (isStarted()) {
			// If the Loader is in a started state, have the superclass deliver the
			// results to the client.
			super.deliverResult(apps);
		}
		if (apps != null) {
			releaseResult(apps);
		}
	}

	/**
	 * 1. 如果result不存在，现在载入，
	 * 2. 只要content改变，都要载入
	 */
	protected void onStartLoading() {
		if (result != null) {
			// The cached list is sorted again before redelivery, because cached entries may have
			// changed their rank or flags.
			Collections.sort(result.apps, appOrder);
			setResult(result);
		}
		
		if (receiver == null) {
			receiver = new PackageIntentReceiver(this);
		}

		// A full load runs on first start or after a content change reported by the package
		// receiver.
		if (takeContentChanged() || result == null) {
			// If the data has changed since the last time it was loaded
			// or is not currently available, start a load.
			forceLoad();
		}
	}

	/**
     * Handles a request to stop the Loader.
     */
    @Override protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }
    
    /**
     * Handles a request to cancel a load.
     */
    public void cancelResult(LoadResult apps) {
        super.onCanceled(apps);
        
        // At this point we can release the resources associated with 'apps'
        // if needed.
        releaseResult(apps);
    }
    
	/**
     * Handles a request to completely reset the Loader.
     */
    @Override protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated with the result
        // if needed.
        if (result != null) {
        	releaseResult(result);
            result = null;
        }

        // The Loader is being reset, so we should stop monitoring for changes.
        if (receiver != null) {
            // The loader was constructed with the receiver and is assumed to have registered it,
            // so it is unregistered here.
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
    
    /**
     * Helper function to take care of releasing resources associated with an
     * actively loaded data set.
     */
    protected void releaseResult(LoadResult apps) {
        // For a simple List<> there is nothing to do.  For something 
        // like a Cursor, we would close it here.
    }
}
