/*
 * Builds the start screen under Robolectric and checks the first row's text. It then taps each row
 * in turn, checks that the recorded intent names the matching screen class, and builds that screen
 * from the intent to prove that it sets up.
 */
package com.velnotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velnotro.appsearch.AppSearchActivity;
import com.velnotro.setting.SettingActivity;
import com.velnotro.wallpaper.WallpaperListActivity;

import androidhost.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsThreeRowsThatOpenTheirScreens() {
		// Called before any screen is built, because the screens opened below bind to the app
		// loader service.
		AndroidHost.makeAppLoaderServiceBindable();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("应用搜索", ((TextView) main.findViewById(R.id.appSearch)).getText().toString());

		int[] rows = { R.id.appSearch, R.id.wallpapers, R.id.setting };
		// This array runs parallel to rows, so index i pairs a row id with the screen class its
		// click must start.
		Class<?>[] screens = { AppSearchActivity.class, WallpaperListActivity.class, SettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			// Robolectric only records the started intent, so the screen is built from that intent
			// by hand below.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertNotNull(Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), started)
					.setup().get().getWindow().getDecorView());
		}
	}
}
