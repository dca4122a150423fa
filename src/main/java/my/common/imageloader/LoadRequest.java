/*
 * Immutable bundle of what one load needs: the image source, the target view wrapper, the listener
 * and the Handler that delivers callbacks.
 */
package my.common.imageloader;

import android.os.Handler;

public class LoadRequest {
	final LoadedImage image;
	final ImageViewWrapper view;
	final LoadListener listener;
	final Handler handler;
	
	public LoadRequest(LoadedImage image, ImageViewWrapper view, LoadListener listener, Handler handler) {
		this.image=image;
		this.view=view;
		this.listener=listener;
		this.handler=handler;
	}
}
