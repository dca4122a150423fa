package my.common.util;

import android.graphics.Bitmap;

public class BitmapUtils {

	/**
	 * Returns the same bitmap for a scale of 1, otherwise a new filtered copy.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		if (scale == 1.0f) {
			return bitmap;
		}
		// Rounded: 101x50 at 0.5 gives 51x25.
		int width = Math.round(bitmap.getWidth() * scale);
		int height = Math.round(bitmap.getHeight() * scale);
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
