/*
 * Shows the about screen: a title bar, the app version read through AppVersion, and a
 * check-version row whose clicks go to an AboutClickListener that opens the upgrade screen.
 */
package com.velnotro.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnotro.R;

import my.common.baseactivity.TitleBar;
import my.common.baseactivity.TitleBarActivity;
import my.common.util.AppVersion;

public class AboutActivity extends TitleBarActivity{
	
	private TextView versionText;
	View checkVersionView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);

		setupTitleBar();
		
		versionText = (TextView) this.findViewById(R.id.version);

		String versionName = AppVersion.getVersionName(this);
		// When no version name is found, the version TextView keeps whatever text the layout gives
		// it.
		if (versionName != null) {
			versionText.setText("v" + versionName);
		}
		
		checkVersionView = findViewById(R.id.checkVersion);
		// upgradeClickListener is set when the activity is constructed, so it is already non-null
		// here even though it is declared further down.
		checkVersionView.setOnClickListener(upgradeClickListener);
	}
	
    private void setupTitleBar() {
        TitleBar titleBar = this.getTitleBar();
        titleBar.setTitleText(this.getResources().getString(R.string.about_activity_title));
        titleBar.setSubTitleVisibility(View.GONE);
        titleBar.setRightBtnVisibility(View.INVISIBLE);
    }
	
	private View.OnClickListener upgradeClickListener = new AboutClickListener(this);

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
