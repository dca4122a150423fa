/*
 * Hides a thumbnail row's loading indicator once the image loader stops working on that image,
 * whether it succeeded, failed or was cancelled. ProgressLoadListener, passed in the same
 * displayImage call, is the one that makes the indicator visible.
 */
package com.velnotro.wallpaper;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ThumbnailLoadListener implements ImageLoadingListener{
    final WallpaperAdapter adapter;
    private final WallpaperAdapter.ViewHolder holder;
    ThumbnailLoadListener(WallpaperAdapter adapter, WallpaperAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Nothing is shown here; the indicator appears only once ProgressLoadListener sees bytes
     * arriving.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure must also hide the indicator, or it would stay visible over the view.
        holder.loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Cancellation ends the load just as completion does, so the indicator is hidden here as
        // well.
        holder.loadingIndicator.setVisibility(View.GONE);
    }
}
