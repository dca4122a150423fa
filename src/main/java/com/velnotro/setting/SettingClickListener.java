/*
 * Handles every click on the settings screen, telling the source apart by identity against the
 * activity's view fields: it toggles app-name visibility, opens the app-visibility or about
 * screen, or shows the app wall.
 */
package com.velnotro.setting;

import android.content.Intent;
import android.view.View;

import com.logging.util.EventLogger;
import com.velnotro.R;
import com.velnotro.appvisibility.AppVisibilitySettingActivity;
import com.velnotro.eventbus.MenuEvent;

import de.greenrobot.event.EventBus;

class SettingClickListener implements View.OnClickListener{
	final SettingActivity activity;
	
	SettingClickListener(final SettingActivity a) {
		this.activity = a;
	}
	

	@Override
	public void onClick(View view) {
		if (view == activity.nameVisibilitySwitch) {
			UserSetting userSetting = UserSettingStore.getUserSetting();
			userSetting.appNameVisible = !userSetting.appNameVisible;
			// Image and event change only if the save succeeds; after a failed save the switch
			// keeps its old image and no MenuEvent is posted.
			if (UserSettingStore.saveUserSetting(userSetting)) {
				if (userSetting.appNameVisible) {
					activity.nameVisibilitySwitch.setImageResource(R.drawable.check_box_inactive);
					// The MenuEvent argument differs between showing and hiding names.
					EventBus.getDefault().post(new MenuEvent(1));
				} else {
					activity.nameVisibilitySwitch.setImageResource(R.drawable.check_box_active);
					EventBus.getDefault().post(new MenuEvent(2));
				}
			}
		} else if (view == activity.appVisibilityView) {
			Intent intent = new Intent(activity, AppVisibilitySettingActivity.class);
			activity.startActivity(intent);
		} else if (view == activity.aboutView) {
			Intent intent = new Intent(activity, AboutActivity.class);
			activity.startActivity(intent);
		} else if (view == activity.appRecommendView) {
			EventLogger.info(SettingActivity.TAG, "app wall btn clicked");
			activity.showAppWall();
		}
	}

}
