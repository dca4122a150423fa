/*
 * Shows a thumbnail row's loading indicator the first time the image loader reports partial
 * download progress.
 */
package com.velnotro.wallpaper;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ProgressLoadListener implements ImageLoadingProgressListener{
    final WallpaperAdapter adapter;
    private final WallpaperAdapter.ViewHolder holder;
    /**
     * Latches after the first reveal so setVisibility runs at most once per listener; the adapter
     * creates a new listener on each getView call.
     */
    boolean progressVisible;
    ProgressLoadListener(WallpaperAdapter adapter, WallpaperAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        progressVisible = false;
    }
    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // The indicator is shown only for partial progress: 0 of 5000 bytes and 5000 of 5000 are
        // skipped, while 2048 of 5000 shows it.
        if(!progressVisible && current > 0 && current < total){
            holder.loadingIndicator.setVisibility(View.VISIBLE);
            progressVisible = true;
        }
    }
}
