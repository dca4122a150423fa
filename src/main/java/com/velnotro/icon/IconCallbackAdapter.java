/*
 * Turns the image loader's generic listener events into IconCallback calls. It unwraps the
 * AppIconRequest to get the app and the wrapper to get the ImageView.
 */
package com.velnotro.icon;

import android.graphics.Bitmap;
import android.widget.ImageView;

import my.common.imageloader.ImageViewWrapper;
import my.common.imageloader.LoadListener;
import my.common.imageloader.LoadedImage;

class IconCallbackAdapter implements LoadListener {
	private final IconCallback cb;
	
	IconCallbackAdapter(IconCallback cb) {
		this.cb = cb;
	}

	@Override
	public void onLoadingStarted(LoadedImage loadedImage, ImageViewWrapper imageViewWrapper) {
		// A null callback makes every event a no-op; each method repeats the same guard.
		if (cb != null) {
			// The casts assume the request came from IconLoader.display, which passes an
			// AppIconRequest and wraps an ImageView; any other request or view type throws
			// ClassCastException.
			AppIconRequest iconRequest = (AppIconRequest) loadedImage;
			ImageView iv = (ImageView) imageViewWrapper.getView();
			cb.onLoadStart(iconRequest.getApp(), iv);
		}
	}

	@Override
	public void onLoadingComplete(LoadedImage loadedImage, ImageViewWrapper imageViewWrapper, Bitmap bitmap) {
		if (cb != null) {
			AppIconRequest iconRequest = (AppIconRequest) loadedImage;
			ImageView iv = (ImageView) imageViewWrapper.getView();
			cb.onLoadSuccess(iconRequest.getApp(), iv, bitmap);
		}
		
	}

	@Override
	public void onLoadingFailed(LoadedImage loadedImage, ImageViewWrapper imageViewWrapper) {
		if (cb != null) {
			AppIconRequest iconRequest = (AppIconRequest) loadedImage;
			ImageView iv = (ImageView) imageViewWrapper.getView();
			cb.onLoadError(iconRequest.getApp(), iv);
		}
	}

	@Override
	public void onLoadingCancelled(LoadedImage loadedImage, ImageViewWrapper imageViewWrapper) {
		if (cb != null) {
			AppIconRequest iconRequest = (AppIconRequest) loadedImage;
			ImageView iv = (ImageView) imageViewWrapper.getView();
			cb.onLoadCancel(iconRequest.getApp(), iv);
		}
	}
}
