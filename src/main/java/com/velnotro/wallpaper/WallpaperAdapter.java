/*
 * Binds Wallpaper items to recycled list rows. getView reuses the ViewHolder kept in the row's
 * tag, then asks the shared ImageLoader to load the item's thumbnailUrl into that row's ImageView.
 * It passes a new listener pair that shows the row's loading indicator while bytes arrive and
 * hides it when loading ends. updateWallpapers replaces the whole item list.
 */
package com.velnotro.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velnotro.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Adapter showing wallpaper thumbnails loaded through the image loader.
 */
public class WallpaperAdapter extends ArrayAdapter<Wallpaper> {
    /**
     * Caches thumbnails in memory and on disk and decodes them as RGB_565, which uses 2 bytes per
     * pixel instead of 4. resetViewBeforeLoading clears a recycled ImageView so it does not show
     * the previous item's thumbnail while the new one loads.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .resetViewBeforeLoading(true)
            .build();
    private LayoutInflater inflater;
    private int layoutResource;

    /**
     * layoutResource is inflated as the whole row, so it must contain R.id.thumbnail and
     * R.id.loading.
     */
    public WallpaperAdapter(Context context, int layoutResource) {
        super(context, layoutResource);
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResource = layoutResource;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when the list has no row to recycle.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResource, parent, false);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.loadingIndicator = convertView.findViewById(R.id.loading);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Wallpaper wallpaper = getItem(position);
        // The listeners capture this row's holder, so indicator changes apply to the row being
        // bound.
        ImageLoader.getInstance().displayImage(wallpaper.thumbnailUrl, holder.thumbnail, displayOptions, new ThumbnailLoadListener(this, holder),
                new ProgressLoadListener(this, holder));
        return convertView;
    }


    public void updateWallpapers(List<Wallpaper> list) {
        // The list must be non-null. Because clear runs first, a null list empties the adapter
        // before size() throws.
        clear();
        for(int i = 0;i < list.size();i++){
            add(list.get(i));
        }
    }

    /**
     * Holds a row's thumbnail and indicator views. Its private constructor still lets the
     * enclosing adapter create instances.
     */
    static class ViewHolder {
        public ImageView thumbnail;
        public View loadingIndicator;

        private ViewHolder() {}
    }
}
