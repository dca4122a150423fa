package com.logging.util;

import android.util.Log;

/**
 * The app's one logger; every level writes to android.util.Log under the caller's tag.
 */
public class EventLogger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logWarning(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logError(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	public static void logException(String tag, Throwable t) {
		// The stack trace becomes the message itself, so no separate text is logged with it.
		Log.e(tag, Log.getStackTraceString(t));
	}
}
