/*
 * Click listener that makes the title bar's left button act like the system back key.
 */
package my.common.baseactivity;

import android.view.View;

class TitleBarBackListener implements View.OnClickListener {
	final TitleBarActivity activity;

	TitleBarBackListener(TitleBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onBackPressed();
	}
}
