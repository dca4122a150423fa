/*
 * Shows the start screen with a title bar that keeps only its title, then gives the three rows one
 * shared MainClickListener. The listener picks the screen to open by comparing the tapped view
 * with the package-private view fields, so onCreate must fill those fields before any click can
 * arrive.
 */
package com.velnotro;

import android.os.Bundle;
import android.view.View;

import my.common.baseactivity.TitleBar;
import my.common.baseactivity.TitleBarActivity;

/**
 * The start screen: rows that open app search, wallpapers and settings.
 */
public class MainActivity extends TitleBarActivity {

	/**
	 * These fields are package-private because MainClickListener compares a tapped view against
	 * them by identity.
	 */
	View appSearchView;
	View wallpapersView;
	View settingView;

	private View.OnClickListener clickListener = new MainClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		TitleBar titleBar = this.getTitleBar();
		titleBar.setTitleText(this.getResources().getString(R.string.main_activity_title));
		titleBar.setSubTitleVisibility(View.GONE);
		titleBar.setLeftBtnVisibility(View.INVISIBLE);
		titleBar.setRightBtnVisibility(View.INVISIBLE);

		appSearchView = findViewById(R.id.appSearch);
		wallpapersView = findViewById(R.id.wallpapers);
		settingView = findViewById(R.id.setting);
		appSearchView.setOnClickListener(clickListener);
		wallpapersView.setOnClickListener(clickListener);
		settingView.setOnClickListener(clickListener);
	}
}
