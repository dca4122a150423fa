/*
 * Starts an icon load for one app into an ImageView through the shared ImageLoader2 instance,
 * reporting events to the optional callback through an adapter.
 */
package com.velnotro.icon;

import android.widget.ImageView;

import com.velnotro.apploader.LoadableApp;
import my.common.imageloader.ImageLoader2;
import my.common.imageloader.ImageViewWrapper;

public class IconLoader {
	
	public static void display(ImageView iv, LoadableApp app, IconCallback cb) {
		ImageViewWrapper ivw = new ImageViewWrapper(iv);
		AppIconRequest iconRequest = new AppIconRequest(app);
		IconCallbackAdapter iconCbAdapter = new IconCallbackAdapter(cb);
		ImageLoader2.getInstance().displayImage(ivw, iconRequest, iconCbAdapter);
	}
}
