/*
 * Background service that downloads and installs app updates, chosen by the intent action in
 * onHandleIntent. The download action names a file in the app cache directory after the last
 * segment of the URL path. It then starts an asynchronous HTTP get, whose ApkDownloadHandler calls
 * back into updateNotification and installApk. One notification object is built on first use and
 * reused for every later progress update. installApk opens the system installer only for an
 * archive with this app's package name and the same signing certificates.
 */
package com.velnotro.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.velnotro.R;
import com.logging.util.EventLogger;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import my.common.service.NoAutoStopIntentService;

public class UpgradeService extends NoAutoStopIntentService {

	static final String TAG = UpgradeService.class.getSimpleName();

	/**
	 * Built lazily by updateNotification and then kept, so its contentView can be reused on later
	 * updates.
	 */
	private Notification notification;

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null || intent.getAction() == null) {
			EventLogger.info(TAG, "Null intent received");
		} else {
			String action = intent.getAction();
			EventLogger.info(TAG, "onHandleIntent action=" + action);
			if (action.equals("ACTION_CHECK_UPGRADE")) {
				// nothing to do for this action
			} else if (action.equals("ACTION_DOWNLOAD_APK")) {
				String apkUrl = intent.getStringExtra("KEY_FOR_APK_URL");
				// Defaults to 0 when the extra is missing. The handler uses this only when the
				// response itself reports no length.
				int apkSize = intent.getIntExtra("KEY_FOR_APK_SIZE", 0);
				downloadApk(apkUrl, apkSize);
			} else if (action.equals("ACTION_INSTALL_APK")) {
				String apkFilePath = intent.getStringExtra("KEY_FOR_APK_FILE_PATH");
				File apkFile = new File(apkFilePath);
				Uri uri = Uri.fromFile(apkFile);
				installApk(this, uri);
			}
		}
	}

	private void downloadApk(String apkUrl, int apkSize) {
		AsyncHttpClient client = new AsyncHttpClient();
		File apkFile = null;
		try {
			// Example: a URL whose path is /dl/app-2.apk gives a file named app-2.apk in the cache
			// directory. A malformed URL throws here, which leaves apkFile null.
			URL url = new URL(apkUrl);
			String path = url.getPath();
			File file = new File(path);
			String fileName = file.getName();
			File apkCacheDir = getApkCacheDirectory(this);
			String filePath = apkCacheDir.getAbsolutePath() + File.separator + fileName;
			apkFile = new File(filePath);
		} catch (Exception e) {
			EventLogger.error(TAG, Log.getStackTraceString(e));
		}
		if (apkFile == null) {
			EventLogger.error(TAG, "apkFile == null");
			Toast.makeText(this, "下载app出错", Toast.LENGTH_SHORT).show();
		} else {
			ApkDownloadHandler handler = new ApkDownloadHandler(this, apkFile, apkUrl, apkSize);
			// get returns at once. The handler's callbacks carry out progress, install and failure
			// handling later.
			client.get(apkUrl, handler);
		}
	}

	final Notification updateNotification(Context context, int notificationId, long progress, long maxProgress) {
		RemoteViews rv = null;
		// The first call builds the ongoing notification around the custom layout. Later calls
		// reuse its views.
		if (notification == null) {
			rv = new RemoteViews(context.getPackageName(), R.layout.upgrade_notification);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContent(rv)
					.setSmallIcon(R.drawable.ic_launcher)
					.setOngoing(true)
					.setTicker("开始下载");
			notification = builder.build();
		} else {
			rv = notification.contentView;
		}
		// RemoteViews takes int values, so the byte counts are cast.
		rv.setProgressBar(R.id.progressBar, (int) maxProgress, (int) progress, false);
		// Example: 5767168 of 10485760 bytes gives "5.5" and "10.0", shown as "5.5MB/10.0MB".
		String progressMb = String.format("%.1f", progress * 1.0 / (1024 * 1024));
		String maxProgressMb = String.format("%.1f", maxProgress * 1.0 / (1024 * 1024));
		String info;
		// When finished, the notification becomes clearable and vibrates. While running, it cannot
		// be cleared and stays silent.
		if (progress == maxProgress) {
			notification.flags = 0;
			notification.defaults = Notification.DEFAULT_VIBRATE;
			// On completion the total is shown on both sides, for example "10.0MB/10.0MB".
			info = maxProgressMb;
		} else {
			notification.flags = Notification.FLAG_NO_CLEAR;
			notification.defaults = 0;
			info = progressMb;
		}
		info += "MB/" + maxProgressMb + "MB";
		rv.setTextViewText(R.id.progressInfo, info);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again under the same id replaces the shown notification instead of adding
		// another.
		nm.notify(notificationId, notification);
		return notification;
	}

	private static File getApkCacheDirectory(Context context) {
		return StorageUtils.getOwnCacheDirectory(context, "apk_files/Cache");
	}

	private static boolean isSignedAsThisApp(Context context, String archivePath) {
		PackageManager pm = context.getPackageManager();
		// Reads the package name and signing certificates from the file without installing it. A
		// null result means the file could not be read as a package.
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo ownInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Comparing as sets ignores order, so the archive must carry exactly the same
			// certificates as the installed app.
			return ownInfo.signatures != null
					&& new HashSet<Signature>(Arrays.asList(ownInfo.signatures)).equals(
							new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	static void installApk(Context context, Uri uri) {
		String archivePath = uri.getPath();
		// On a mismatch the method only logs; the user sees nothing.
		if (archivePath == null || !isSignedAsThisApp(context, archivePath)) {
			EventLogger.error(TAG, "apk package or signature does not match: " + archivePath);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// The flag is needed because the context may be the service, which has no task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
