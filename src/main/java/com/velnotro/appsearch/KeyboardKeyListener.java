/*
 * Receives key presses from the search keyboard. For one custom key code it shows the first result
 * row as pressed, the same feedback EditorActionListener gives on GO. Key releases are ignored.
 */
package com.velnotro.appsearch;

import android.view.View;

import nl.fampennings.keyboard.CustomKeyboard;

class KeyboardKeyListener implements CustomKeyboard.CustomKeyboardKeyListener {
	final AppSearchFragment fragment;

	KeyboardKeyListener(AppSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPress(int keyCode) {
		// custom key code from the search keyboard layout
		if (keyCode == 55007)  {
			// The count check means getChildAt(0) is only reached when the adapter has at least
			// one item.
			if(fragment.resultList.getAdapter().getCount() > 0) {
				View firstView = fragment.resultList.getChildAt(0);
				firstView.setPressed(true);
			}
		}
	}

	@Override
	public void onRelease(int keyCode) {
	}

}
