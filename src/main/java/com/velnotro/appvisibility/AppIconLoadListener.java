/*
 * Receives icon-load callbacks for adapter rows and logs each outcome under the adapter's tag with
 * the app's label and package name. On success it puts the bitmap into the row's ImageView unless
 * the bitmap is null or recycled; the start callback does nothing.
 */
package com.velnotro.appvisibility;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.logging.util.EventLogger;
import com.velnotro.apploader.LoadableApp;
import com.velnotro.icon.IconCallback;

class AppIconLoadListener implements IconCallback {

    final AppVisibilityAdapter adapter;

    AppIconLoadListener(AppVisibilityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadStart(LoadableApp loadApp, ImageView imageView) {

    }

    @Override
    public void onLoadSuccess(LoadableApp loadApp, ImageView imageView, Bitmap loadedBitmap) {
        EventLogger.info(AppVisibilityAdapter.TAG, "onCreateFinished label=" + loadApp.getLabel() + ", packageName=" + loadApp.getPackageName());

        // Android throws when drawing a recycled Bitmap, so such a bitmap is skipped and the view
        // keeps whatever image it had.
        if(loadedBitmap != null && loadedBitmap.isRecycled() == false) {
            imageView.setImageBitmap(loadedBitmap);
        }
    }

    @Override
    public void onLoadError(LoadableApp loadApp, ImageView imageView) {
        EventLogger.error(AppVisibilityAdapter.TAG, "onCreateFailed label=" + loadApp.getLabel() + ", PackageName=" + loadApp.getPackageName());
    }

    @Override
    public void onLoadCancel(LoadableApp loadApp, ImageView imageView) {
        // A cancel is logged at error level, like a failure, but leaves the view unchanged.
        EventLogger.error(AppVisibilityAdapter.TAG, "onCreateCancelled label=" + loadApp.getLabel() + ", PackageName=" + loadApp.getPackageName());
    }
}
