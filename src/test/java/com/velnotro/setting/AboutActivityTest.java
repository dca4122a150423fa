/*
 * Opens the about screen from the main activity by way of settings and checks the version text. It
 * checks that the check-version row starts UpgradeActivity. It also checks that StatService logs
 * onResume for each of the three screens and, after pausing, onPause for the about screen.
 */
package com.velnotro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.velnotro.MainActivity;
import com.velnotro.R;
import com.velnotro.Screens;
import com.velnotro.upgrade.UpgradeActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void aboutShowsTheVersionOpensTheUpgradeScreenAndReportsPauseAndResume() throws Exception {
		Activity main = Screens.start();
		// The first open goes from main to settings, the second from settings to about. The
		// controller is kept so the test can pause the about screen later.
		ActivityController<? extends Activity> about = Screens.open(Screens.open(main, R.id.setting).get(), R.id.about);
		assertEquals("v1.0", ((TextView) about.get().findViewById(R.id.version)).getText().toString());

		about.get().findViewById(R.id.checkVersion).performClick();
		assertEquals(UpgradeActivity.class.getName(),
				shadowOf(about.get()).getNextStartedActivity().getComponent().getClassName());

		// After the pause, onPause for about must be the last history entry. The three onResume
		// entries only need to appear somewhere before it.
		about.pause();
		List<String> history = StatService.history();
		assertTrue(history.toString(), history.containsAll(Arrays.asList("onResume " + MainActivity.class.getName(),
				"onResume " + SettingActivity.class.getName(), "onResume " + AboutActivity.class.getName())));
		assertEquals("onPause " + AboutActivity.class.getName(), history.get(history.size() - 1));
	}
}
