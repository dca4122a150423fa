package com.velnotro.wallpaper;

import android.graphics.Bitmap;

public class BitmapScaler {

	/**
	 * Scales the bitmap, keeping its ratio, so that it covers width x height. The same bitmap comes
	 * back when the size is unknown (0) or already right.
	 */
	public static Bitmap scale(Bitmap bitmap, int width, int height) {
		if (width <= 0 || height <= 0) {
			return bitmap;
		}
		// The larger factor wins so both sides cover: 100x200 to 300x300 gives 3, hence 300x600.
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int scaledWidth = Math.round(bitmap.getWidth() * scale);
		int scaledHeight = Math.round(bitmap.getHeight() * scale);
		if (scaledWidth == bitmap.getWidth() && scaledHeight == bitmap.getHeight()) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
	}
}
