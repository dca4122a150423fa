/*
 * Runs once after the cropper's first layout and then unregisters itself. It either shows an image
 * that loaded earlier or sets layoutReady so the load listener shows the image on arrival.
 */
package com.velnotro.wallpaper;

import android.view.ViewTreeObserver;

class DetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final WallpaperDetailActivity activity;
	
	DetailLayoutListener(WallpaperDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		activity.cropImageView.getViewTreeObserver().removeGlobalOnLayoutListener(
				this);
		if (activity.loadedBitmap != null) {
			activity.showImage(activity.loadedBitmap);
		} else {
			activity.layoutReady = true;
		}
	}
}
