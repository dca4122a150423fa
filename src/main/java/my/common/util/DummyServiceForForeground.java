/*
 * Service that puts itself in the foreground with an empty notification under id 9999 when
 * created, then stops itself on its first start command. onDestroy removes the foreground state
 * along with the notification.
 */
package my.common.util;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.logging.util.EventLogger;

public class DummyServiceForForeground extends Service {

	private static final String TAG = DummyServiceForForeground.class.getSimpleName();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		EventLogger.debug(TAG, "DummyServiceForForeground onCreate");
		super.onCreate();
		startForeground(9999, new Notification());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		EventLogger.debug(TAG, "DummyServiceForForeground onStartCommand");
		// START_NOT_STICKY keeps the system from recreating the service after it is killed.
		stopSelf();
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		EventLogger.debug(TAG, "DummyServiceForForeground onDestroy");
		stopForeground(true);
		super.onDestroy();
	}
	
}
