package com.velnotro.eventbus;

import com.velnotro.setting.UserSetting;

/**
 * Posted with the whole setting after it has been saved.
 */
public class UserSettingChangeEvent {
	/**
	 * Holds the same object that was passed in, not a copy.
	 */
	public final UserSetting userSetting;

	public UserSettingChangeEvent(UserSetting userSetting) {
		this.userSetting = userSetting;
	}
}
