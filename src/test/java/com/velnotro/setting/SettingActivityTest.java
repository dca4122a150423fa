/*
 * Tests the settings screen. The name-visibility switch and the visible-lines field save through
 * UserSettingStore into the "user_settings" preferences and post events on the default EventBus.
 * The test subscribes itself to that bus through its two onEvent methods. It also checks which
 * screen each row opens, and that the app-wall row depends on AppFlags.testMode. openSettings
 * clears the event log once the screens are up, so each test compares only events that its own
 * input caused.
 */
package com.velnotro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.qq.e.appwall.GdtAppwall;
import com.tencent.stat.StatService;
import com.velnotro.R;
import com.velnotro.Screens;
import com.velnotro.appvisibility.AppVisibilitySettingActivity;
import com.velnotro.config.AppFlags;
import com.velnotro.eventbus.MenuEvent;
import com.velnotro.eventbus.UserSettingChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import androidhost.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Events are kept in arrival order as short strings, so one toString comparison checks both
	 * order and content.
	 */
	private final List<String> events = new ArrayList<String>();

	/**
	 * EventBus delivers to public onEvent methods whose parameter type matches the posted event.
	 */
	public void onEvent(MenuEvent e) {
		events.add("menu " + e.type);
	}

	public void onEvent(UserSettingChangeEvent e) {
		// Only the lines value is recorded, because that is what the tests compare.
		events.add("lines " + e.userSetting.defaultVisibleAppLines);
	}

	@Before
	public void subscribe() {
		EventBus.getDefault().register(this);
	}

	@After
	public void unsubscribe() {
		EventBus.getDefault().unregister(this);
		// testMode is reset after each test, so a test that switches it on does not leak into the
		// next one.
		AppFlags.testMode = false;
	}

	private Activity openSettings() throws Exception {
		Activity settings = Screens.open(Screens.start(), R.id.setting).get();
		// This drops any events posted while the main and settings screens started.
		events.clear();
		return settings;
	}

	/**
	 * Reads the raw saved string, so the tests can prove that refused input wrote nothing at all.
	 */
	private static String stored() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", Context.MODE_PRIVATE)
				.getString(UserSetting.class.getCanonicalName(), null);
	}

	private static int checkBox(Activity settings) {
		// The resource id the switch image was created from shows which checkbox drawable is
		// displayed.
		return Shadows.shadowOf(((android.widget.ImageView) settings.findViewById(R.id.nameVisibilitySwitchBtn))
				.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void switchAndLinesAreSavedAndPostedAndRowsOpenTheirScreens() throws Exception {
		AndroidHost.makeAppLoaderServiceBindable();
		Activity settings = openSettings();
		assertEquals(View.GONE, settings.findViewById(R.id.appRecommend).getVisibility());

		// The first click sets appNameVisible to false and shows check_box_active. The second
		// click sets it back to true with check_box_inactive.
		settings.findViewById(R.id.nameVisibilitySwitchBtn).performClick();
		assertEquals(false, UserSettingStore.getUserSetting().appNameVisible);
		assertEquals(R.drawable.check_box_active, checkBox(settings));
		settings.findViewById(R.id.nameVisibilitySwitchBtn).performClick();
		assertEquals(true, UserSettingStore.getUserSetting().appNameVisible);
		assertEquals(R.drawable.check_box_inactive, checkBox(settings));

		((EditText) settings.findViewById(R.id.defaultVisualAppLinesET)).setText("12");
		// Typing the text saves it at once, with no confirm step.
		assertEquals(12, UserSettingStore.getUserSetting().defaultVisibleAppLines);
		// One text change posts two MenuEvents, of types 2 and then 1, before the setting change
		// carrying 12.
		assertEquals("[menu 2, menu 1, lines 12]", events.toString());

		assertEquals(AppVisibilitySettingActivity.class, Screens.open(settings, R.id.appVisibility).get().getClass());
		assertEquals(AboutActivity.class, Screens.open(settings, R.id.about).get().getClass());
	}

	@Test
	public void linesBelowZeroOrNotANumberAreRefusedAndAboveTheMaximumCapped() throws Exception {
		// The saved cap of 5 is in place before the screen opens, so the field checks input
		// against 5.
		UserSetting capped = UserSetting.getDefault();
		capped.maxVisibleAppLines = 5;
		UserSettingStore.saveUserSetting(capped);
		EditText lines = (EditText) openSettings().findViewById(R.id.defaultVisualAppLinesET);
		String before = stored();

		// Input that is not a number, and a negative number, each show a toast. Neither changes
		// the stored value or posts an event.
		lines.setText("abc");
		assertEquals("可见行数应该是一个合理的数字", ShadowToast.getTextOfLatestToast());
		lines.setText("-1");
		assertEquals("可见行数应该大于等于0", ShadowToast.getTextOfLatestToast());
		assertEquals(before, stored());
		assertEquals("[]", events.toString());

		// A value of 9 is above the cap, so 5 is saved and posted, and the toast names that
		// maximum.
		lines.setText("9");
		assertEquals(5, UserSettingStore.getUserSetting().defaultVisibleAppLines);
		assertEquals("可见行数最多是5, 在桌面您可以上拉滑动看到更多应用", ShadowToast.getTextOfLatestToast());
		// Zero is accepted, so the lower bound is inclusive.
		lines.setText("0");
		assertEquals(0, UserSettingStore.getUserSetting().defaultVisibleAppLines);
		assertEquals("[lines 5, lines 0]", events.toString());
	}

	@Test
	public void theAppWallRowShowsOnlyInTestModeAndOpensTheWallAndRecordsIt() throws Exception {
		// The flag is set before the screen opens, because the row's visibility is decided when
		// the screen starts.
		AppFlags.testMode = true;
		Activity settings = openSettings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.appRecommend).getVisibility());
		assertNull(ShadowToast.getLatestToast());

		settings.findViewById(R.id.appRecommend).performClick();
		assertEquals(GdtAppwall.NOTICE, ShadowToast.getTextOfLatestToast());
		// The click records one kShowAppWall event whose error property is "success".
		assertEquals("[{error=success}]", StatService.eventProperties("kShowAppWall").toString());
	}
}
