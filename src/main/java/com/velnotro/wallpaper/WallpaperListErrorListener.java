/*
 * Handles a failed wallpaper-list request by logging the message ErrorMessages builds. The
 * fragment's progress bar is left as it is, and the user sees no message.
 */
package com.velnotro.wallpaper;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import my.common.network.ErrorMessages;

class WallpaperListErrorListener implements Response.ErrorListener {
	
	final WallpaperListFragment fragment;
	
	WallpaperListErrorListener(WallpaperListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		String errorMessage = ErrorMessages.getErrorMessage(error);
		Log.e(WallpaperListFragment.TAG, errorMessage);
	}
}
