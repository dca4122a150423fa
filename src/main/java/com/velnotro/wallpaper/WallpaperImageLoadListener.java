/*
 * Receives ImageLoader callbacks for the detail screen's image and shows the progress bar while
 * the load runs. On completion it shows the bitmap at once if the cropper has already laid out.
 * Otherwise it parks the bitmap in loadedBitmap for DetailLayoutListener. After a failed or
 * cancelled load, showImage never runs, so the apply button stays hidden.
 */
package com.velnotro.wallpaper;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.logging.util.EventLogger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class WallpaperImageLoadListener implements ImageLoadingListener {
	
	final WallpaperDetailActivity activity;
	
	WallpaperImageLoadListener(WallpaperDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		Log.e(WallpaperDetailActivity.TAG, "onLoadingFailed");
		
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		activity.progressBar.setVisibility(View.GONE);
		
		EventLogger.info(WallpaperDetailActivity.TAG, "loadedImage width="
				+ loadedImage.getWidth() + ", height="
				+ loadedImage.getHeight());
		
		// layoutReady is true only after DetailLayoutListener has found no bitmap waiting.
		if (activity.layoutReady) {
			activity.showImage(loadedImage);
		} else {
			activity.loadedBitmap = loadedImage;
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
	
}
