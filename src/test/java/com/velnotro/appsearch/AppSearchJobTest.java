/*
 * Installs three packages and opens the search screen from the start screen. It checks the loaded
 * list and the rounded icons, and that the list follows packages installed and removed while the
 * screen is open. It then filters by typed text and by the screen's own keyboard and launches an
 * app with the keyboard. It checks that the launch saves an access time that moves the app to the
 * top, that tapping a result also launches and finishes, and that cancel finishes.
 */
package com.velnotro.appsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.velnotro.MainActivity;
import com.velnotro.R;
import com.velnotro.appprovider.AppRepository;
import com.velnotro.appprovider.AppRow;

import androidhost.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSearchJobTest {

	MainActivity main;

	/**
	 * Taps the search row and builds the search screen from the recorded intent, because
	 * Robolectric only records it.
	 */
	AppSearchActivity openSearch() throws Exception {
		main.findViewById(R.id.appSearch).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(AppSearchActivity.class, started).setup().get();
	}

	static String label(ListView list, int i) {
		return ((SearchItem) list.getAdapter().getItem(i)).getItem().getRow().label;
	}

	@Test
	public void searchRowTypesGoAndLaunchesTheApp() throws Exception {
		AndroidHost.installApp("com.google.maps", "Google Maps", Color.RED, false);
		AndroidHost.installApp("com.tencent.mm", "微信", Color.GREEN, false);
		AndroidHost.installApp("com.android.settings", "Settings", Color.BLUE, true);
		AndroidHost.makeAppLoaderServiceBindable();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppSearchActivity search = openSearch();
		ListView list = search.findViewById(R.id.listView);
		// Loading is asynchronous, so the test waits for three rows and a bitmap in the first
		// row's icon before reading pixels.
		assertTrue(AndroidHost.runUntil(() -> list.getChildCount() == 3
				&& ((ImageView) list.getChildAt(0).findViewById(R.id.icon)).getDrawable() instanceof BitmapDrawable));
		// rounded icon: the app's own colour inside, a transparent corner
		Bitmap icon = ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.icon)).getDrawable()).getBitmap();
		// The test does not fix which package leads, so the expected centre colour is picked from
		// whichever one is first.
		String first = ((SearchItem) list.getAdapter().getItem(0)).getItem().getPackageName();
		int color = first.equals("com.google.maps") ? Color.RED : first.equals("com.tencent.mm") ? Color.GREEN : Color.BLUE;
		assertEquals(color, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
		// Pixel (0, 0) lies in the rounded-off corner, so an alpha of 0 shows the rounding.
		assertEquals(0, Color.alpha(icon.getPixel(0, 0)));

		// a package added, then removed, while the screen is open: the list follows
		AndroidHost.installApp("com.example.notes", "Notes", Color.YELLOW, false);
		// The count goes from 3 to 4 after the install and back to 3 after the removal.
		assertTrue(AndroidHost.runUntil(() -> list.getAdapter().getCount() == 4));
		AndroidHost.removeApp("com.example.notes");
		assertTrue(AndroidHost.runUntil(() -> list.getAdapter().getCount() == 3));

		AppSearchFragment fragment = (AppSearchFragment) search.getSupportFragmentManager()
				.findFragmentById(R.id.fragmentContainer);
		// Filtering happens during setText, so the count is checked at once without waiting.
		fragment.searchInput.setText("gm");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Google Maps", label(list, 0));
		// The field is cleared so the keyboard input below starts from empty text.
		fragment.searchInput.setText("");
		// "wx" on the screen's own keyboard finds 微信; Go launches it
		fragment.keyboard.onKey('w', null);
		fragment.keyboard.onKey('x', null);
		assertEquals("wx", fragment.searchInput.getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("微信", label(list, 0));
		assertTrue(AndroidHost.runUntil(() -> list.getChildCount() == 1));
		// onPress followed by onKey with the same code replays one full tap of that key.
		fragment.keyboard.onPress(55007);
		fragment.keyboard.onKey(55007, null);
		assertEquals("com.tencent.mm", shadowOf(search).getNextStartedActivity().getComponent().getPackageName());
		// Launching an app also finishes the search screen.
		assertTrue(search.isFinishing());

		// its access time is saved: the newest in the table, and it leads the list next time
		AppRow launched = null;
		// others tracks the newest access time among all other rows, and the launched app must
		// exceed it.
		long others = 0;
		for (AppRow row : AppRepository.loadAll(search)) {
			if (row.packageName.equals("com.tencent.mm")) launched = row;
			else others = Math.max(others, row.accessTime);
		}
		assertTrue(launched.accessTime > others);
		// A new search screen reads the saved access times, so the launched app now sorts first.
		AppSearchActivity again = openSearch();
		ListView list2 = again.findViewById(R.id.listView);
		assertTrue(AndroidHost.runUntil(() -> list2.getChildCount() == 3));
		assertEquals("微信", label(list2, 0));
		// tapping a result launches it too
		String tapped = ((SearchItem) list2.getAdapter().getItem(1)).getItem().getPackageName();
		list2.performItemClick(list2.getChildAt(1), 1, list2.getItemIdAtPosition(1));
		assertEquals(tapped, shadowOf(again).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(again.isFinishing());

		// cancel closes the screen
		AppSearchActivity third = openSearch();
		// Cancel alone must finish the screen.
		third.findViewById(R.id.cancelBtn).performClick();
		assertTrue(third.isFinishing());
	}
}
