/*
 * Opens the detail screen for the tapped grid cell. It passes the adapter's Wallpaper as a
 * serializable extra keyed by the class's simple name, the key WallpaperDetailActivity reads back.
 */
package com.velnotro.wallpaper;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

class WallpaperItemClickListener implements AdapterView.OnItemClickListener {
	
	final WallpaperListFragment fragment;
	
	WallpaperItemClickListener(WallpaperListFragment wallpaperListFragment) {
		this.fragment = wallpaperListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GridView gridView = (GridView) parent;
		// The cast assumes that the adapter holds Wallpaper items.
		Wallpaper wallpaper = (Wallpaper) gridView.getItemAtPosition(position);
		Intent intent = new Intent(parent.getContext(), WallpaperDetailActivity.class);
		intent.putExtra(Wallpaper.class.getSimpleName(), wallpaper);
		fragment.startActivity(intent);
	}
}
