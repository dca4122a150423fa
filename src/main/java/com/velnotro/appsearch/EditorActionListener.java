/*
 * Handles the GO action from the search field by launching the first app in the result list and
 * finishing the activity. Every editor action, GO or not, returns true and so counts as consumed.
 */
package com.velnotro.appsearch;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.logging.util.EventLogger;
import com.velnotro.SystemApps;

class EditorActionListener implements TextView.OnEditorActionListener {
	final AppSearchFragment fragment;

	EditorActionListener(AppSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)  {
		EventLogger.debug(AppSearchFragment.TAG, "onEditorAction actionId=" + actionId);
		if (actionId == EditorInfo.IME_ACTION_GO) {
			EventLogger.debug(AppSearchFragment.TAG, "onEditorAction EditorInfo.IME_ACTION_GO input=" + fragment.searchInput.getText().toString());

			// With no results GO does nothing. Otherwise the first on-screen row is shown pressed
			// before the launch.
			if(fragment.resultList.getAdapter().getCount() > 0) {
				View firstView = fragment.resultList.getChildAt(0);
				firstView.setPressed(true);
				SearchItem item = (SearchItem) fragment.resultList.getAdapter().getItem(0);
				if (item != null) {
					SystemApps.launchApp(fragment.getActivity(), item.getItem().getRow());
					fragment.getActivity().finish();
				} else {
					EventLogger.error(AppSearchFragment.TAG, "item == null");
				}

			}

		}
		return true;
	}
}
