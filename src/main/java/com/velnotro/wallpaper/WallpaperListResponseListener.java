/*
 * Parses the wallpaper list reply with Gson. When the reply has no error, it replaces the fragment
 * adapter's contents and hides the progress bar. Parse failures and server errors are only logged,
 * which leaves the progress bar showing.
 */
package com.velnotro.wallpaper;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.logging.util.EventLogger;
import com.google.gson.Gson;

import java.util.ArrayList;

class WallpaperListResponseListener implements Response.Listener<String> {
	
	final WallpaperListFragment fragment;
	
	WallpaperListResponseListener(WallpaperListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}
	
	public void handleResponse(String response) {
		EventLogger.info(WallpaperListFragment.TAG, "response=" + response);

		Gson gson = new Gson();
		// This stays null when fromJson throws or the body is empty.
		WallpaperGetResponse wallpaperGetResponse = null;
		try {
			wallpaperGetResponse = gson.fromJson(response, WallpaperGetResponse.class);
		} catch (Exception e) {
			EventLogger.error(WallpaperListFragment.TAG, Log.getStackTraceString(e));
		}
		if (wallpaperGetResponse == null) {
			EventLogger.error(WallpaperListFragment.TAG, "wallpaperGetResponse == null");
		} else if (wallpaperGetResponse.error != null) {
			EventLogger.error(WallpaperListFragment.TAG, "Error: " + wallpaperGetResponse.error.getValue());
		} else {
			ArrayList<Wallpaper> wallpapers = wallpaperGetResponse.wallpapers;
			// Automatic notification is switched off while updateWallpapers changes the data. The
			// single notifyDataSetChanged below then refreshes the grid.
			fragment.wallpaperAdapter.setNotifyOnChange(false);
			fragment.wallpaperAdapter.updateWallpapers(wallpapers);
			fragment.wallpaperAdapter.notifyDataSetChanged();
			fragment.progressBar.setVisibility(View.GONE);
		}

	}
}
