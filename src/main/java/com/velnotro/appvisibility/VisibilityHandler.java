/*
 * Handles replies from the app-loader service for the settings fragment. Message 9993, logged as
 * registration done, makes it send a request with what=1 through the fragment's ServiceClient;
 * message 2 carries an InstalledAppsLoader.LoadResult whose apps replace the adapter's contents.
 * Other codes are ignored. Built without a Looper, it runs on the thread that creates it, the
 * fragment's.
 */
package com.velnotro.appvisibility;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.logging.util.EventLogger;
import com.velnotro.apploader.InstalledAppsLoader;
import com.velnotro.apploader.LoadableApp;

import java.util.ArrayList;

class VisibilityHandler extends Handler {
    final AppVisibilitySettingListFragment fragment;

    VisibilityHandler(AppVisibilitySettingListFragment appVisibilitySettingListFragment) {
        this.fragment = appVisibilitySettingListFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        EventLogger.debug(AppVisibilitySettingListFragment.TAG, "receive msg.what=" + msg.what);
        switch (msg.what) {
            // 客户端注册完成
            case 9993: {
                EventLogger.debug(AppVisibilitySettingListFragment.TAG, "receive AbstractService.MSG_REGISTER_CLIENT_DONE");
                // 请求数据
                Message m = Message.obtain(null, 1);
                try {
                    fragment.serviceClient.send(m);
                } catch (Exception e) {
                    // A failed send is only logged, with no retry, so the list stays empty.
                    EventLogger.error(AppVisibilitySettingListFragment.TAG, Log.getStackTraceString(e));
                }
                break;
            }
            // 数据获取完成
            case 2:
                EventLogger.debug(AppVisibilitySettingListFragment.TAG, "receive AbstractService.MSG_GET_DATA_DONE");

                InstalledAppsLoader.LoadResult loadResult = (InstalledAppsLoader.LoadResult) msg.obj;
                final ArrayList<LoadableApp> loadApps = loadResult.apps;

                // 更新到UI
                fragment.adapter.setNotifyOnChange(false);
                fragment.adapter.setItems(loadApps);
                fragment.adapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }
}
