/*
 * Configures crash reporting with the channel, the version name and a 5-second report delay, then
 * starts it under the app_id string resource, with debug output following AppFlags.debugMode.
 */
package com.velnotro.analytics;

import android.content.Context;

import com.velnotro.R;
import com.velnotro.config.AppFlags;
import com.tencent.bugly.crashreport.CrashReport;
import my.common.util.AppVersion;
import my.common.util.ChannelReader;

/**
 * 腾讯的错误统计
 */
public class CrashReporter {

	public static void init(Context context) {
		String appId = context.getString(R.string.app_id);
		boolean isDebug = AppFlags.debugMode;

		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		
		// 渠道
		strategy.setAppChannel(ChannelReader.getChannel(context));
		
		// 版本
		strategy.setAppVersion(AppVersion.getVersionName(context));

		// 上报延迟5秒
		strategy.setAppReportDelay(5 * 1000);

		// Uses the application context rather than the passed one, whose lifetime may be shorter.
		CrashReport.initCrashReport(context.getApplicationContext(), appId, isDebug, strategy);
	}
}
