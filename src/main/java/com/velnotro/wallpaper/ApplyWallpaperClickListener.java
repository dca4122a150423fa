/*
 * When the apply button is pressed, takes the cropped region from the detail screen, hands it to
 * WallpaperSetter and reports a kSetWallpaper event with the wallpaper's URL. The listener is
 * attached only after the crop ratio has been fixed.
 */
package com.velnotro.wallpaper;

import android.graphics.Bitmap;
import android.view.View;

import com.velnotro.analytics.StatReporter;

import java.util.Properties;

class ApplyWallpaperClickListener implements View.OnClickListener {
	
	final WallpaperDetailActivity activity;
	
	ApplyWallpaperClickListener(WallpaperDetailActivity wallpaperDetailActivity) {
		this.activity = wallpaperDetailActivity;
	}
	
	@Override
	public void onClick(View v) {
		Bitmap croppedImage = activity.cropImageView.getCroppedImage();
		WallpaperSetter.setWallpaper(v.getContext(), croppedImage);
		Properties props = new Properties();
		props.setProperty("url", activity.wallpaper.url);
		StatReporter.trackEvent("kSetWallpaper", props);
	}
	
}
