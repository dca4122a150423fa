/*
 * Closes the hosting activity when the fragment's cancel button is clicked; clicks from any other
 * view are ignored.
 */
package com.velnotro.appsearch;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final AppSearchFragment fragment;

	CancelClickListener(AppSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v == fragment.cancelButton)
			fragment.getActivity().finish();
	}
}
