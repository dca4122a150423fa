/*
 * Hosts the installed-apps loader in a foreground service. Creation builds the loader and
 * registers the listener, a message with what == 1 starts loading, and destruction tears the
 * loader down. Results go to clients through AppLoaderListener.
 */
package com.velnotro.apploader;

import android.app.Notification;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.Loader;

import com.logging.util.EventLogger;
import com.zenlero.service.AbstractService;

import my.common.util.DummyServiceForForeground;

public class AppLoaderService extends AbstractService {
	static final String TAG = AppLoaderService.class.getSimpleName();
	
	InstalledAppsLoader loader;
	
	private Loader.OnLoadCompleteListener<InstalledAppsLoader.LoadResult> loadListener = new AppLoaderListener(this);

	@Override
	public void onCreateService() {
		EventLogger.info(TAG, "onCreateService");
	    loader = new InstalledAppsLoader(getApplicationContext());
	    // This id must match the id check in AppLoaderListener.handleResult, or every result is
	    // discarded.
	    loader.registerListener(0, loadListener);
	    
		startForeground(9999, new Notification());
		startService(new Intent(this, DummyServiceForForeground.class));
	}

	@Override
	public void onDestroyService() {
		EventLogger.info(TAG, "onDestroyService");
		// Unregistering first keeps a load that completes during teardown from being sent to
		// clients.
		loader.unregisterListener(loadListener);
		loader.cancelLoad();
		loader.stopLoading();
		// Reset also unregisters the loader's package receiver.
		loader.reset();
		
		 stopForeground(true);
	}

	@Override
	public void onReceiveMessage(Message msg) {
		EventLogger.info(TAG, "onReceiveMessage");
		switch (msg.what) {
		case 1:
			EventLogger.info(TAG, "receive MSG_GET_DATA");
			
			// startLoading redelivers a cached result at once and forces a fresh load only when
			// content changed or nothing is cached yet.
			loader.startLoading();
			break;
		}
	}
}
