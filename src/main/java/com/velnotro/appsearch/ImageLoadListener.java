/*
 * The icon-loading callback that SearchResultAdapter passes to IconLoader for each row it draws.
 * On success it sets the bitmap onto the target ImageView. Load start does nothing, and errors and
 * cancellations are only logged with the app's label and package name.
 */
package com.velnotro.appsearch;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.logging.util.EventLogger;
import com.velnotro.apploader.LoadableApp;
import com.velnotro.icon.IconCallback;

class ImageLoadListener implements IconCallback {
	final SearchResultAdapter adapter;

	ImageLoadListener(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadStart(LoadableApp app, ImageView imageView) {
	}



	@Override
	public void onLoadSuccess(LoadableApp app, ImageView imageView, Bitmap loadedImage) {
		EventLogger.debug(SearchResultAdapter.TAG, "onCreateFinished label=" + app.getLabel() + ", packageName=" + app.getPackageName());
		// A null or recycled bitmap is skipped, since drawing a recycled bitmap throws; the view
		// keeps its previous image.
		if (loadedImage != null && !loadedImage.isRecycled()) {
			imageView.setImageBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadError(LoadableApp app, ImageView imageView) {
		EventLogger.error(SearchResultAdapter.TAG, "onCreateFailed label=" + app.getLabel() + ", PackageName=" + app.getPackageName());
	}

	@Override
	public void onLoadCancel(LoadableApp app, ImageView imageView) {
		EventLogger.error(SearchResultAdapter.TAG, "onCreateCancelled label=" + app.getLabel() + ", PackageName=" + app.getPackageName());
	}

}
