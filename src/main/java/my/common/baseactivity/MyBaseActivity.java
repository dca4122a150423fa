/*
 * Base activity that reports each pause and resume to the StatService statistics library, after
 * the framework's own lifecycle handling.
 */
package my.common.baseactivity;

import android.support.v4.app.FragmentActivity;

import com.tencent.stat.StatService;

public class MyBaseActivity extends FragmentActivity{

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
}
