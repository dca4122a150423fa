/*
 * Holds the user's display settings; getDefault gives names shown, two visible lines and a max of
 * 0, which SettingTextWatcher treats as uncapped.
 */
package com.velnotro.setting;

public class UserSetting {
	public boolean appNameVisible;
	public int defaultVisibleAppLines;
	public int maxVisibleAppLines;
	
	public static UserSetting getDefault() {
		UserSetting setting = new UserSetting();
		setting.appNameVisible = true;
		setting.defaultVisibleAppLines = 2;
		setting.maxVisibleAppLines = 0;
		
		return setting;
	}
}
