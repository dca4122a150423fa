/*
 * Source of a bitmap, identified by the key used for both caches.
 */
package my.common.imageloader;

import android.graphics.Bitmap;

/** 原始图片类 */
public interface LoadedImage {
	public String getKey();
	public Bitmap getBitmap();
}
