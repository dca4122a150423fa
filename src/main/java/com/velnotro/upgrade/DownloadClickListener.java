/*
 * Starts UpgradeService to download the new APK when the download button is clicked, using the URL
 * and size from the stored version reply.
 */
package com.velnotro.upgrade;

import android.content.Intent;
import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	
	final UpgradeActivity activity;
	
	DownloadClickListener(UpgradeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v == activity.downloadButton) {
			// The field is null until an upgrade reply arrives, so earlier clicks do nothing.
			if (activity.checkVersionResponse != null) {
				Intent intent = new Intent(activity, UpgradeService.class);
				// The action and extra keys must match the strings that
				// UpgradeService.onHandleIntent reads.
				intent.setAction("ACTION_DOWNLOAD_APK");
				intent.putExtra("KEY_FOR_APK_URL", activity.checkVersionResponse.newApkUrl);
				intent.putExtra("KEY_FOR_APK_SIZE", activity.checkVersionResponse.newApkSize);
				activity.startService(intent);
			}
		}
	}
}
