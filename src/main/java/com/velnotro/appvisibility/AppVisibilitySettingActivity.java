/*
 * Sets up a title bar with no subtitle or right button and puts the visibility list fragment into
 * the shared container layout.
 */
package com.velnotro.appvisibility;

import android.os.Bundle;
import android.view.View;

import com.velnotro.R;

import my.common.baseactivity.TitleBar;
import my.common.baseactivity.TitleBarActivity;

/**
 * Lists every app with a check box that shows or hides it in the app search.
 */
public class AppVisibilitySettingActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container);
		TitleBar titleBar = this.getTitleBar();
		titleBar.setTitleText(this.getResources().getString(R.string.app_visibility_activity_title));
		titleBar.setSubTitleVisibility(View.GONE);
		titleBar.setRightBtnVisibility(View.INVISIBLE);
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the existing fragment, and adding it again would stack a second list.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragmentContainer, new AppVisibilitySettingListFragment()).commit();
		}
	}
}
