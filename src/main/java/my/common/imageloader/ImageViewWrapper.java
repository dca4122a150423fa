/*
 * Weak holder for a view that gives TaskDispatcher a per-view id for its key map.
 */
package my.common.imageloader;

import android.view.View;

import java.lang.ref.WeakReference;

public class ImageViewWrapper {

	private WeakReference<View> viewRef;

	public ImageViewWrapper(View view ) {
		this.viewRef=new WeakReference<View>(view);
	}
	
	public View getView(){
		return viewRef.get();
	}

	/** 图片视图是否已经被收回 */
	public boolean isCollected() {
		return viewRef.get() == null;
	}

	public Integer getViewId() {
		View view = viewRef.get();
		// After collection, the wrapper's own identity hash is returned instead.
		return view == null ? super.hashCode() : view.hashCode();
	}
	
}
