/*
 * Opens UpgradeActivity from the about screen when the clicked view is the very same object as its
 * check-version view; any other view is ignored.
 */
package com.velnotro.setting;

import android.content.Intent;
import android.view.View;

import com.velnotro.upgrade.UpgradeActivity;

class AboutClickListener implements View.OnClickListener {
	final AboutActivity activity;
	
	AboutClickListener(final AboutActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(View view) {
		if (view == activity.checkVersionView) {
			Intent intent = new Intent(activity, UpgradeActivity.class);
			activity.startActivity(intent);
		}
	}
}
