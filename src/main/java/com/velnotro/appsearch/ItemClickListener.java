/*
 * Launches the app in the tapped result row through SystemApps.launchApp, then finishes the
 * activity so the search screen closes. The item is read from the AdapterView's own adapter at the
 * clicked position, and a null item is only logged.
 */
package com.velnotro.appsearch;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.velnotro.SystemApps;
import com.velnotro.appprovider.AppRow;
import com.logging.util.EventLogger;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final AppSearchFragment fragment;

	ItemClickListener(AppSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		SearchItem item = (SearchItem) adapter.getItem(position);
		if (item != null) {
			AppRow row = item.getItem().getRow();
			SystemApps.launchApp(fragment.getActivity(), row);
			fragment.getActivity().finish();
		} else {
			EventLogger.error(AppSearchFragment.TAG, "item == null");
		}
	}
}
