/*
 * Checks the default visible-lines field after each edit and, when the value is usable, stores it
 * and posts a UserSettingChangeEvent on the default EventBus.
 */
package com.velnotro.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.velnotro.eventbus.UserSettingChangeEvent;

import de.greenrobot.event.EventBus;

class SettingTextWatcher implements TextWatcher{
	final SettingActivity activity;
	
	SettingTextWatcher(final SettingActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	@Override
	public void afterTextChanged(Editable s) {
		if (s != null) {
			String data = s.toString();
			// Runs on every keystroke, so typing 12 first saves 1 and then 12; an emptied field
			// saves nothing.
			if (data != null && !data.equals("")) {
				UserSetting userSetting = UserSettingStore.getUserSetting();
				int num = 0;
				try {
					// Non-numeric input or a value beyond int range throws here and only shows a
					// toast.
					num = Integer.parseInt(data);
				} catch (Exception e) {
					Toast.makeText(activity, "可见行数应该是一个合理的数字", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (num < 0) {
					Toast.makeText(activity, "可见行数应该大于等于0", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// A max of 0 or less means no cap; with a max of 5, typing 8 stores 5 while the
				// field still shows 8.
				if (userSetting.maxVisibleAppLines > 0 && num > userSetting.maxVisibleAppLines) {
					Toast.makeText(activity, "可见行数最多是" + userSetting.maxVisibleAppLines + ", 在桌面您可以上拉滑动看到更多应用", Toast.LENGTH_SHORT).show();
					num = userSetting.maxVisibleAppLines;
				}
				
				userSetting.defaultVisibleAppLines = num;
				UserSettingStore.saveUserSetting(userSetting);
				
				UserSettingChangeEvent event = new UserSettingChangeEvent(userSetting);
				EventBus.getDefault().post(event);
			}
		}
	}
}
