/*
 * Grid screen listing wallpapers fetched from the server. onCreateView inflates the layout and
 * attaches the adapter and item-click listener. onActivityCreated then queues a single GET for the
 * first page of up to 100 wallpapers. WallpaperListResponseListener fills the package-visible
 * adapter and hides progressBar, and WallpaperItemClickListener opens the detail screen for a
 * tapped item.
 */
package com.velnotro.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.velnotro.R;
import com.velnotro.config.ServerUrls;

import my.common.network.RequestManager;

public class WallpaperListFragment extends Fragment {

	static final String TAG = WallpaperListFragment.class.getSimpleName();

	private GridView gridView;
	/**
	 * Package-visible so the response listener can replace its contents.
	 */
	WallpaperAdapter wallpaperAdapter;
	View progressBar;

	private OnItemClickListener itemClickListener = new WallpaperItemClickListener(this);

	private boolean autoLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.wallpaper_list_fragment,
				container, false);

		initViews(mainView);
		// initAdapter must follow initViews, since it sets the adapter on the gridView found
		// there.
		initAdapter();

		return mainView;
	}

	private void initViews(View mainView) {
		gridView = (GridView) mainView.findViewById(R.id.gridView);
		progressBar = mainView.findViewById(R.id.progressBar);
	}

	private void initAdapter() {
		wallpaperAdapter = new WallpaperAdapter(
				this.getActivity().getApplicationContext(),
				R.layout.wallpaper_list_item);
		gridView.setAdapter(wallpaperAdapter);
		gridView.setOnItemClickListener(itemClickListener);
	}

	private void loadWallpapers() {
		String getWallpaperUrl = ServerUrls.getWallpaperUrl();
		// The URL becomes the wallpaper URL plus "?num_per_page=100&page_index=0". Only this first
		// page is requested.
		getWallpaperUrl += "?num_per_page=" + 100;
		getWallpaperUrl += "&page_index=" + 0;

		Listener<String> wallpaperResponseListener = new WallpaperListResponseListener(this);
		ErrorListener wallpaperErrorListener = new WallpaperListErrorListener(this);
		StringRequest stringRequest = new StringRequest(Method.GET,
				getWallpaperUrl, wallpaperResponseListener,
				wallpaperErrorListener);
		RequestManager.getInstance().addToRequestQueue(stringRequest);
		// Only a successful, error-free reply hides this again.
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This runs after onCreateView, so the adapter and progress bar the listeners use are
		// already set.
		loadWallpapers();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
}
