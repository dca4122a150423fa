/*
 * Loads and saves the single UserSetting in the private user_settings preferences under its
 * class's canonical name, falling back to defaults when nothing is stored.
 */
package com.velnotro.setting;

import android.content.Context;

import com.velnotro.MyApplication;

import my.common.util.PreferenceStore;

public class UserSettingStore {

	/**
	 * Synchronized on the class, so reads and writes never overlap; defaults returned for a
	 * missing entry are not written back.
	 */
	public synchronized static UserSetting getUserSetting() {
		UserSetting userSetting = createPreferences().get(getSettingKey(), UserSetting.class);
		if (userSetting == null) {
			userSetting = UserSetting.getDefault();
		}
			
		return userSetting;
	}
	
	public synchronized static boolean saveUserSetting(UserSetting userSetting) {
		return createPreferences().put(getSettingKey(), userSetting);
	}
	
	private static PreferenceStore createPreferences() {
		return new PreferenceStore(MyApplication.getAppContext(),"user_settings", Context.MODE_PRIVATE);
	}
	
	private static String getSettingKey() {
		return UserSetting.class.getCanonicalName();
	}
}
