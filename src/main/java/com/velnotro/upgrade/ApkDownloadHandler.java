/*
 * Receives the APK download that UpgradeService starts and writes the body to the file passed to
 * the constructor. Progress callbacks are throttled to about one notification update per second.
 * The first update promotes the service to the foreground under notification id 1. On success the
 * file goes to UpgradeService.installApk; on failure the handler logs and shows a toast.
 */
package com.velnotro.upgrade;

import android.app.Notification;
import android.net.Uri;
import android.widget.Toast;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.logging.util.EventLogger;

import java.io.File;

import org.apache.http.Header;

class ApkDownloadHandler extends FileAsyncHttpResponseHandler {

	final UpgradeService service;
	private final String apkUrl;
	private final int totalSize;
	/**
	 * Milliseconds of the last notification update. Zero means no update has happened yet, which
	 * is also the signal to call startForeground.
	 */
	private long lastProgressTime = 0;

	ApkDownloadHandler(UpgradeService service, File file, String apkUrl, int totalSize) {
		super(file);
		this.service = service;
		this.apkUrl = apkUrl;
		this.totalSize = totalSize;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		EventLogger.error(UpgradeService.TAG, "download fail: apkUrl=" + this.apkUrl + ", file=" + file.getAbsolutePath());
		// Takes away the progress notification, which can't be cleared, and says the download failed.
		service.stopForeground(true);
		Toast.makeText(service, "下载app出错", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		// The finished notification stays, now clearable.
		service.stopForeground(false);
		Uri uri = Uri.fromFile(file);
		UpgradeService.installApk(service, uri);
	}

	@Override
	public void onProgress(long progress, long maxProgress) {
		// When the response gives no usable length (zero or negative), the size from the version
		// reply is used instead.
		if (maxProgress <= 0) {
			maxProgress = this.totalSize;
		}
		long currentTime = System.currentTimeMillis();
		// Example: the first callback always passes, since currentTime minus 0 exceeds 1000. Later
		// callbacks pass only once more than 1000 ms have gone by. The final one, where progress
		// equals maxProgress, always passes so that completion is drawn.
		if (currentTime - lastProgressTime > 1000 || progress == maxProgress) {
			Notification notification = service.updateNotification(service, 1, progress, maxProgress);
			if (lastProgressTime == 0) {
				service.startForeground(1, notification);
			}
			lastProgressTime = currentTime;
		}
	}
}
