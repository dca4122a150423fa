/*
 * Handles a failed version-check request from UpgradeActivity by hiding its progress bar and
 * logging the message ErrorMessages builds. Neither result panel is shown.
 */
package com.velnotro.upgrade;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import my.common.network.ErrorMessages;

class CheckVersionErrorListener implements Response.ErrorListener {
	
	final UpgradeActivity activity;
	
	CheckVersionErrorListener(UpgradeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.progressBar.setVisibility(View.GONE);
		String errorMessage = ErrorMessages.getErrorMessage(error);
		Log.e(UpgradeActivity.TAG, errorMessage);
	}
}
