package com.velnotro.appsearch;

import android.os.Bundle;

import com.velnotro.R;

import my.common.baseactivity.MyBaseActivity;

/**
 * Hosts the search screen, which draws its own cancel button instead of a title bar.
 */
public class AppSearchActivity extends MyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container);
		// After recreation the fragment manager restores the fragment; adding it again would stack
		// a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragmentContainer, new AppSearchFragment()).commit();
		}
	}
}
