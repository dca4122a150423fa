/*
 * Handles AppLoaderService replies for AppSearchFragment. When registration is confirmed (what
 * 9993), it sends a message with what 1 through the fragment's ServiceClient. When data arrives
 * (what 2), it hands the LoadResult to AppSearchIndex and refreshes the list only if the index was
 * rebuilt. Other codes are logged and ignored.
 */
package com.velnotro.appsearch;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.logging.util.EventLogger;
import com.velnotro.apploader.InstalledAppsLoader;

class LoaderHandler extends Handler {
	final AppSearchFragment fragment;

	LoaderHandler(AppSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		EventLogger.info(AppSearchFragment.TAG, "receive msg.what=" + msg.what);
		switch (msg.what) {
			case 2: {
				EventLogger.info(AppSearchFragment.TAG, "receive AbstractService.MSG_GET_DATA_DONE");
				// A reply without an object is ignored, and a result whose timestamp is already
				// loaded leaves the list as it is.
				if (msg.obj != null) {
					InstalledAppsLoader.LoadResult result = (InstalledAppsLoader.LoadResult) msg.obj;
					if (AppSearchIndex.getInstance().loadFromResult(fragment.getActivity().getApplicationContext(), result)) {
						fragment.refreshList();

					}
				}
				break;
			}
			case 9993: {

				EventLogger.info(AppSearchFragment.TAG, "receive AbstractService.MSG_REGISTER_CLIENT_DONE");
				Message newmsg = Message.obtain(null, 1);
				try {
					fragment.serviceClient.send(newmsg);
				} catch (Exception e) {
					EventLogger.error(AppSearchFragment.TAG, Log.getStackTraceString(e));
				}
				break;
			}
		}
	}
}
