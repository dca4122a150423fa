/*
 * Handles the version-check reply for UpgradeActivity. It parses the JSON body with Gson into
 * CheckVersionResponse and chooses which of the activity's two panels to show. An unparsable reply
 * and a reply carrying an error both put the error title in the no-upgrade panel. Only
 * RECOMMEND_UPGRADE and FORCE_UPGRADE store the reply on the activity, which DownloadClickListener
 * needs before it will start a download.
 */
package com.velnotro.upgrade;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.velnotro.R;
import com.logging.util.EventLogger;
import com.google.gson.Gson;

class CheckVersionListener implements Response.Listener<String> {
	
	final UpgradeActivity activity;
	
	CheckVersionListener(UpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

	public void handleResponse(String response) {
		activity.progressBar.setVisibility(View.GONE);
		
		EventLogger.info(UpgradeActivity.TAG, "response=" + response);

		Gson gson = new Gson();
		// This stays null when fromJson throws, and Gson also returns null for an empty body, so
		// both cases take the first branch below.
		CheckVersionResponse checkVersionResponse = null;
		try {
			checkVersionResponse = gson.fromJson(response, CheckVersionResponse.class);
		} catch (Exception e) {
			EventLogger.error(UpgradeActivity.TAG, Log.getStackTraceString(e));
		}
		if (checkVersionResponse == null) {
			EventLogger.error(UpgradeActivity.TAG, "checkVersionResponse == null");
			activity.noNeedUpgradeInfoTitle.setText(R.string.check_upgrade_found_error);
			activity.noNeedUpgradeInfoView.setVisibility(View.VISIBLE);
		} else if (checkVersionResponse.error != null) {
			EventLogger.error(UpgradeActivity.TAG, "Error: " + checkVersionResponse.error.getValue());
			activity.noNeedUpgradeInfoTitle.setText(R.string.check_upgrade_found_error);
			activity.noNeedUpgradeInfoView.setVisibility(View.VISIBLE);
		} else {
			if (checkVersionResponse.cmd.equals("RECOMMEND_UPGRADE")
					|| checkVersionResponse.cmd.equals("FORCE_UPGRADE")) {
				// The reply is stored here because DownloadClickListener later reads the APK URL
				// and size from this field.
				activity.checkVersionResponse = checkVersionResponse;
				activity.showVersionInfo(checkVersionResponse);
				activity.newVersionInfoView.setVisibility(View.VISIBLE);
				activity.noNeedUpgradeInfoView.setVisibility(View.GONE);
			} else {
				activity.newVersionInfoView.setVisibility(View.GONE);
				activity.noNeedUpgradeInfoTitle.setText(R.string.is_already_new_version);
				activity.noNeedUpgradeInfoView.setVisibility(View.VISIBLE);
			}
		}
		
	}
}
