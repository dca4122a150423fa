/*
 * Sets up the statistics library from AppFlags.debugMode and the channel, then registers with the
 * key from the mta_app_key resource; trackEvent sends a named event with its properties.
 */
package com.velnotro.analytics;

import android.content.Context;
import android.util.Log;

import com.logging.util.EventLogger;
import com.velnotro.MyApplication;
import com.velnotro.R;
import com.velnotro.config.AppFlags;
import com.tencent.stat.i;
import my.common.util.ChannelReader;

import java.util.Properties;

/**
 * 腾讯的统计模块
 */
public class StatReporter {

	private static final String TAG = StatReporter.class.getSimpleName();
	
	public static void init(Context context) {
		// Receives the negation of the debug flag, so true in release builds.
		com.tencent.stat.c.c(!AppFlags.debugMode);
		
		com.tencent.stat.c.c(context, null);
		
		com.tencent.stat.c.d(false);
		
		// 是否开启调试
        com.tencent.stat.c.a(AppFlags.debugMode);
		
		// 渠道
		com.tencent.stat.c.a(ChannelReader.getChannel(context));

		// A missing key resource or a failure while registering is logged with its stack trace and
		// not rethrown, so init still returns normally.
		try {
			String appkey = context.getResources().getString(R.string.mta_app_key);

			i.a(context.getApplicationContext(), appkey, "2.0.3");
		} catch (Exception e) {
			EventLogger.error(TAG, Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 发送事件
	 * 
	 * @param eventId 事件ID
	 * @param props 事件参数
	 */
	public static void trackEvent(String eventId, Properties props) {
		// Takes its context from MyApplication, so callers need none; AppWallController sends
		// events here with an "error" property.
		i.a(MyApplication.getAppContext(), eventId, props);
	}
}
