/*
 * Base service that queues each start intent onto one background HandlerThread and runs
 * onHandleIntent there, one at a time in arrival order. Unlike the platform IntentService it never
 * calls stopSelf after handling, so the service keeps running until something else stops it.
 * onDestroy then quits the looper.
 */
package my.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.logging.util.EventLogger;
import com.velnotro.upgrade.UpgradeService;

public abstract class NoAutoStopIntentService extends Service {
	
	private volatile Looper looper;
	private volatile ServiceHandler handler;
	private boolean redeliverIntent = false;
	private static final String TAG = UpgradeService.class.getSimpleName();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	    
	@Override
	public void onCreate() {
		EventLogger.debug(TAG, "onCreate");
		super.onCreate();
		HandlerThread thread = new HandlerThread("IntentService[" + UpgradeService.class.getSimpleName() + "]");
		thread.start();
		looper = thread.getLooper();
		handler = new ServiceHandler(looper);
	}
	    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		EventLogger.debug(TAG, "onStartCommand");
		// The intent travels in obj and the startId in arg1; handling happens on the background
		// thread, so this call returns at once.
		Message msg = handler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		handler.sendMessage(msg);
		return redeliverIntent ? START_REDELIVER_INTENT : START_NOT_STICKY;
	}
	    
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	    
	@Override
	public void onDestroy() {
		EventLogger.debug(TAG, "onDestroy");
		// Quitting drops messages still queued, so intents not yet handled are discarded.
		looper.quit();
	}
	    
	protected abstract void onHandleIntent(Intent intent);
	
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			onHandleIntent((Intent)msg.obj);
		}
	}
}
