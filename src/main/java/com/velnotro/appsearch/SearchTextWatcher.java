/*
 * Re-runs the app search after every change to the search field and shows the matches.
 * afterTextChanged passes the whole current text to AppSearchIndex.search and replaces the
 * adapter's items with a single refresh. The other two callbacks do nothing.
 */
package com.velnotro.appsearch;

import android.text.Editable;
import android.text.TextWatcher;

import com.logging.util.EventLogger;

import java.util.List;

class SearchTextWatcher implements TextWatcher {
	final AppSearchFragment fragment;

	SearchTextWatcher(AppSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	                              int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		EventLogger.debug(AppSearchFragment.TAG, "afterTextChanged s=" + s.toString());
		String input = s.toString();
		List<SearchItem> suggestItems = AppSearchIndex.getInstance().search(input);
		EventLogger.debug(AppSearchFragment.TAG, "suggestItems size=" + suggestItems.size());

		// Notification is paused so that clearing and re-adding the items redraws the list only
		// once, on the notifyDataSetChanged below.
		fragment.resultAdapter.setNotifyOnChange(false);
		fragment.resultAdapter.setItems(suggestItems);
		fragment.resultAdapter.notifyDataSetChanged();
	}
}
