package com.velnotro;

import android.app.Application;
import android.content.Context;

import com.velnotro.analytics.CrashReporter;
import com.velnotro.analytics.StatReporter;
import com.velnotro.config.ImageCacheConfig;
import com.velnotro.config.ImageLoaderConfig;

import my.common.network.RequestManager;

/**
 * Sets up the request queue, both image loaders, analytics and crash reporting once per process.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		// Throws NullPointerException if called before onCreate has set instance.
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance already answers during the setup calls below.
		instance = this;
		RequestManager.getInstance().init(this);
		// ImageCacheConfig reuses the disk cache that ImageLoaderConfig sets up.
		ImageLoaderConfig.init(this);
		ImageCacheConfig.initCache(this);
		StatReporter.init(this);
		CrashReporter.init(this);
	}
}
