/*
 * Callbacks for one load. Started fires synchronously inside displayImage, while failed, complete
 * and cancelled arrive through the request's Handler or the dispatcher's threads.
 */
package my.common.imageloader;

import android.graphics.Bitmap;

public interface LoadListener {
	/**
	 * 开始加载比图片
	 */
	public void onLoadingStarted(LoadedImage originImage, ImageViewWrapper view);
	/**
	 * 加载比图片失败回调方法
	 */
	public void onLoadingFailed(LoadedImage originImage, ImageViewWrapper view);

	/**
	 * 加载比图片成功回调方法
	 */
	public void onLoadingComplete(LoadedImage originImage, ImageViewWrapper view, Bitmap loadedImage);

	public void onLoadingCancelled(LoadedImage originImage, ImageViewWrapper view);
}
