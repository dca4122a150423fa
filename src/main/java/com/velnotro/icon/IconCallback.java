/*
 * Receives the four outcomes of an icon load, each with the app and the target view: start,
 * success with the bitmap, error and cancellation.
 */
package com.velnotro.icon;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velnotro.apploader.LoadableApp;

public interface IconCallback {
	public void onLoadStart(LoadableApp app, ImageView iv);
	public void onLoadSuccess(LoadableApp app, ImageView iv, Bitmap bmp);
	public void onLoadError(LoadableApp app, ImageView iv);
	public void onLoadCancel(LoadableApp app, ImageView iv);
}
