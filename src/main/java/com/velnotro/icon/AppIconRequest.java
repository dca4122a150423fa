/*
 * Adapts a LoadableApp to the image loader's request type. Requests are keyed by package name, and
 * the rounded icon bitmap is built when the loader asks for it.
 */
package com.velnotro.icon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.velnotro.apploader.LoadableApp;
import my.common.imageloader.LoadedImage;

public class AppIconRequest implements LoadedImage {
	private LoadableApp app;
	
	public AppIconRequest(LoadableApp app) {
		this.app = app;
	}

	@Override
	public String getKey() {
		return app.getPackageName();
	}

	@Override
	public Bitmap getBitmap() {
		Drawable d = app.loadIcon();
		return IconBitmaps.buildIcon(app.getPackageName(), d);
	}

	public LoadableApp getApp() {
		return app;
	}
}
