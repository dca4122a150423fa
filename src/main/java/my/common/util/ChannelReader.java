package my.common.util;

import android.content.Context;
import android.util.Log;

import com.logging.util.EventLogger;
import com.litesuits.common.io.IOUtils;

import java.io.InputStream;

public class ChannelReader {
	
	private static String channel = null;
	private static final String TAG = ChannelReader.class.getSimpleName();
	
	public static String getChannel(Context context) {
		// Cached after the first successful read; a failure leaves it null, so the next call
		// retries.
		if (channel == null) {
			InputStream is = null;
			try {
				is = context.getAssets().open("channel.ini");
				String str = IOUtils.toString(is).trim();
				is.close();
				// Takes the text after the first '='; with no '=' indexOf returns -1, so the whole
				// trimmed text is kept.
				channel = str.substring(str.indexOf("=") + 1).trim();
			} catch (Exception e) {
				EventLogger.error(TAG, Log.getStackTraceString(e));
			} finally {
				IOUtils.closeQuietly(is);
			}
		}
		return channel;
	}
}
