/*
 * Receives finished loads from the installed-apps loader and drops any result that comes from a
 * loader id other than 0 or is null. It sends each remaining result to all of the service's
 * clients as one message.
 */
package com.velnotro.apploader;

import android.os.Message;
import android.support.v4.content.Loader;

import com.velnotro.apploader.InstalledAppsLoader.LoadResult;
import com.logging.util.EventLogger;

class AppLoaderListener implements
		Loader.OnLoadCompleteListener<LoadResult> {
	final AppLoaderService service;

	AppLoaderListener(AppLoaderService service) {
		this.service = service;
	}

	@Override
	public void onLoadComplete(Loader<LoadResult> loader, LoadResult result) {
		handleResult(loader, result);
	}

	public void handleResult(Loader<LoadResult> loader, LoadResult result) {
		// 0 is the id that AppLoaderService passes to registerListener, so any other id does not
		// belong to this loader.
		if (loader.getId() != 0) {
			EventLogger.error(AppLoaderService.TAG, "loader.getId() != APPS_LOADER_ID");
			return;
		}
		if (result == null) {
			EventLogger.error(AppLoaderService.TAG, "result == null");
			return;
		}

		EventLogger.info(AppLoaderService.TAG, "onLoadComplete appModels.size()=" + result.apps.size());			
		Message reply = Message.obtain();
		// Clients recognise the loaded app list by what == 2, and the LoadResult itself travels in
		// obj.
		reply.what = 2;
		reply.obj = result;
		service.sendToClients(reply);
	}
}
