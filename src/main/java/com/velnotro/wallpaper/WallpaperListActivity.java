/*
 * Sets up a title bar with no subtitle or right button and places the wallpaper grid fragment in
 * the shared container layout.
 */
package com.velnotro.wallpaper;

import android.os.Bundle;
import android.view.View;

import com.velnotro.R;

import my.common.baseactivity.TitleBar;
import my.common.baseactivity.TitleBarActivity;

/**
 * Hosts the wallpaper grid under a title bar.
 */
public class WallpaperListActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container);
		TitleBar titleBar = this.getTitleBar();
		titleBar.setTitleText(this.getResources().getString(R.string.wallpaper_list_activity_title));
		titleBar.setSubTitleVisibility(View.GONE);
		titleBar.setRightBtnVisibility(View.INVISIBLE);
		// A restored state already holds the fragment, so it is added only when savedInstanceState
		// is null.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragmentContainer, new WallpaperListFragment()).commit();
		}
	}
}
