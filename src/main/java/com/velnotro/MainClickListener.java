/*
 * Compares the tapped view by identity with the three row fields that MainActivity set and starts
 * the matching screen with an explicit intent. A view that matches none of them starts nothing.
 */
package com.velnotro;

import android.content.Intent;
import android.view.View;

import com.velnotro.appsearch.AppSearchActivity;
import com.velnotro.setting.SettingActivity;
import com.velnotro.wallpaper.WallpaperListActivity;

/**
 * Opens the screen of the tapped row on the start screen.
 */
class MainClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainClickListener(final MainActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {
		Class<?> screen = null;
		if (view == activity.appSearchView) {
			screen = AppSearchActivity.class;
		} else if (view == activity.wallpapersView) {
			screen = WallpaperListActivity.class;
		} else if (view == activity.settingView) {
			screen = SettingActivity.class;
		}
		// The screen stays null when the click came from a view other than the three rows.
		if (screen != null) {
			activity.startActivity(new Intent(activity, screen));
		}
	}
}
