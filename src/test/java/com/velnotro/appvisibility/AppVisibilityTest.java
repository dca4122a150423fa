/*
 * Installs a user app and a system app, gives the system app a drawn icon, and opens app
 * visibility from the settings screen. It checks the system flags, the icon colours and the
 * initial check boxes. Hiding Notes must save visible as false at once and take Notes out of the
 * search results. Opening the screen again must show the saved state, and showing Notes must bring
 * it back to both the table and the search.
 */
package com.velnotro.appvisibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotro.R;
import com.velnotro.Screens;
import com.velnotro.appprovider.AppRepository;
import com.velnotro.appprovider.AppRow;
import com.velnotro.appsearch.SearchItem;

import androidhost.AndroidHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppVisibilityTest {

	/**
	 * main stays open for the whole test so the search screen can be opened from it repeatedly.
	 * list is the list of whichever visibility screen is currently open.
	 */
	private Activity main;
	private ListView list;

	/**
	 * Searches only the laid-out child views and returns null for a row not yet shown. Callers
	 * wait until both rows exist.
	 */
	private View rowOf(ListView list, String label) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (label.equals(((TextView) row.findViewById(R.id.label)).getText().toString())) return row;
		}
		return null;
	}

	/**
	 * Reads the table directly, so it checks what was saved rather than what the screen shows. A
	 * package that is missing fails the test.
	 */
	private boolean savedVisible(String pkg) {
		for (AppRow row : AppRepository.loadAll(RuntimeEnvironment.getApplication())) {
			if (row.packageName.equals(pkg)) return row.visible;
		}
		throw new AssertionError(pkg + " not saved");
	}

	/** Closes a screen; its service, now unbound, is destroyed and made anew as the platform does. */
	private static void close(ActivityController<? extends Activity> screen) {
		screen.pause().stop().destroy();
		AndroidHost.makeAppLoaderServiceBindable();
	}

	/** Opens the search screen, waits until it lists these labels, and returns those that "o" finds. */
	private String searchAfterListing(String listed) throws Exception {
		ActivityController<? extends Activity> search = Screens.open(main, R.id.appSearch);
		ListView list = (ListView) search.get().findViewById(R.id.listView);
		// Waits for the exact listing first so the filter runs on a full list. Both labels contain
		// an "o", so an app missing from the result was taken out of the search.
		assertTrue(AndroidHost.runUntil(() -> labels(list).equals(listed)));
		((TextView) search.get().findViewById(R.id.input)).setText("o");
		String found = labels(list);
		close(search);
		return found;
	}

	private static String labels(ListView list) {
		List<String> labels = new ArrayList<String>();
		// Counts adapter items rather than child views, so items that are not drawn still count.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.add(((SearchItem) list.getAdapter().getItem(i)).getItem().getRow().label);
		}
		return labels.toString();
	}

	/** Opens app visibility from the settings screen; waits for both rows and their icons. */
	private ActivityController<? extends Activity> openVisibility(Activity setting) throws Exception {
		ActivityController<? extends Activity> screen = Screens.open(setting, R.id.appVisibility);
		list = (ListView) screen.get().findViewById(R.id.listView);
		// Both icons must be bitmaps before their pixels are read. Clock's icon is a
		// ShapeDrawable, so it counts as ready only once it shows as a bitmap.
		assertTrue(AndroidHost.runUntil(() -> rowOf(list, "Notes") != null && rowOf(list, "Clock") != null
				&& ((ImageView) rowOf(list, "Notes").findViewById(R.id.icon)).getDrawable() instanceof BitmapDrawable
				&& ((ImageView) rowOf(list, "Clock").findViewById(R.id.icon)).getDrawable() instanceof BitmapDrawable));
		return screen;
	}

	private static int centerOfIcon(View row) {
		Bitmap icon = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.icon)).getDrawable()).getBitmap();
		return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
	}

	private static int checkBox(View row) {
		// Tells the check box state apart by the resource id its drawable was created from.
		return shadowOf(((ImageView) row.findViewById(R.id.switchBtn)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void hidingAnAppSavesItAndTakesItOutOfTheSearchUntilShownAgain() throws Exception {
		AndroidHost.makeAppLoaderServiceBindable();
		AndroidHost.installApp("com.example.notes", "Notes", Color.RED, false);
		AndroidHost.installApp("com.example.clock", "Clock", Color.BLUE, true);
		// Clock's icon is drawn, as adaptive and vector icons are, and has no bitmap of its own.
		ShapeDrawable drawn = new ShapeDrawable();
		drawn.setIntrinsicWidth(48);
		drawn.setIntrinsicHeight(48);
		drawn.getPaint().setColor(Color.BLUE);
		// Clock gets a 48 x 48 blue icon, so its centre pixel is expected to be blue.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setUnbadgedApplicationIcon("com.example.clock", drawn);
		main = Screens.start();
		Activity setting = Screens.open(main, R.id.setting).get();
		ActivityController<? extends Activity> visibility = openVisibility(setting);
		View notes = rowOf(list, "Notes");
		// The non-system app's flag is INVISIBLE rather than GONE, while Clock, installed as a
		// system app, shows its flag.
		assertEquals(View.INVISIBLE, notes.findViewById(R.id.systemFlag).getVisibility());
		assertEquals(View.VISIBLE, rowOf(list, "Clock").findViewById(R.id.systemFlag).getVisibility());
		assertEquals(Color.RED, centerOfIcon(notes));
		assertEquals(Color.BLUE, centerOfIcon(rowOf(list, "Clock")));
		// The inactive box marks a shown app and the active box a hidden one, as the click below
		// shows.
		assertEquals(R.drawable.check_box_inactive, checkBox(notes));

		notes.findViewById(R.id.switchBtn).performClick();
		assertEquals(R.drawable.check_box_active, checkBox(notes));
		// The click saves straight away, before the screen is closed.
		assertEquals(false, savedVisible("com.example.notes"));
		close(visibility);
		// Only Clock is listed and found, although "Notes" also contains an o.
		assertEquals("[Clock]", searchAfterListing("[Clock]"));

		// Opened again, the screen shows the saved state; showing the app brings it back.
		visibility = openVisibility(setting);
		notes = rowOf(list, "Notes");
		// The reopened screen reads the saved hidden state, so Notes shows the active box.
		assertEquals(R.drawable.check_box_active, checkBox(notes));
		notes.findViewById(R.id.switchBtn).performClick();
		assertEquals(true, savedVisible("com.example.notes"));
		close(visibility);
		assertEquals("[Notes, Clock]", searchAfterListing("[Notes, Clock]"));
	}
}
