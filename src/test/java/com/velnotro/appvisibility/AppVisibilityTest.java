package com.velnotro.appvisibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppVisibilityTest {

	private Activity main;

	private View rowOf(ListView list, String label) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (label.equals(((TextView) row.findViewById(R.id.label)).getText().toString())) return row;
		}
		return null;
	}

	private boolean savedVisible(String pkg) {
		for (AppRow row : AppRepository.loadAll(RuntimeEnvironment.getApplication())) {
			if (row.packageName.equals(pkg)) return row.visible;
		}
		throw new AssertionError(pkg + " not saved");
	}

	/** Labels the search screen lists when opened, then after typing "o" (in both labels). */
	private String searchLabels() throws Exception {
		Activity search = Screens.open(main, R.id.appSearch).get();
		ListView list = (ListView) search.findViewById(R.id.listView);
		assertTrue(AndroidHost.runUntil(() -> list.getAdapter().getCount() > 0));
		String shown = labels(list);
		((TextView) search.findViewById(R.id.input)).setText("o");
		return shown + " " + labels(list);
	}

	private static String labels(ListView list) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.add(((SearchItem) list.getAdapter().getItem(i)).getItem().getRow().label);
		}
		return labels.toString();
	}

	/** Opens settings, then app visibility, from the start screen; waits for both rows. */
	private ListView openVisibility() throws Exception {
		main = Screens.start();
		ListView list = (ListView) Screens.open(Screens.open(main, R.id.setting).get(), R.id.appVisibility).get()
				.findViewById(R.id.listView);
		assertTrue(AndroidHost.runUntil(() -> rowOf(list, "Notes") != null && rowOf(list, "Clock") != null
				&& ((ImageView) rowOf(list, "Notes").findViewById(R.id.icon)).getDrawable() instanceof BitmapDrawable));
		return list;
	}

	private static int checkBox(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.switchBtn)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void hidingAnAppSavesItAndKeepsItOutOfTheSearchAcrossAReloadUntilShownAgain() throws Exception {
		AndroidHost.makeAppLoaderServiceBindable();
		AndroidHost.installApp("com.example.notes", "Notes", Color.RED, false);
		AndroidHost.installApp("com.example.clock", "Clock", Color.BLUE, true);
		ListView list = openVisibility();
		View notes = rowOf(list, "Notes");
		assertEquals(View.INVISIBLE, notes.findViewById(R.id.systemFlag).getVisibility());
		assertEquals(View.VISIBLE, rowOf(list, "Clock").findViewById(R.id.systemFlag).getVisibility());
		Bitmap icon = ((BitmapDrawable) ((ImageView) notes.findViewById(R.id.icon)).getDrawable()).getBitmap();
		assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
		assertEquals(R.drawable.check_box_inactive, checkBox(notes));

		notes.findViewById(R.id.switchBtn).performClick();
		assertEquals(R.drawable.check_box_active, checkBox(notes));
		assertEquals(false, savedVisible("com.example.notes"));
		assertEquals("[Clock] [Clock]", searchLabels());

		// A package change reloads the apps from the table.
		AndroidHost.installApp("com.example.maps", "Maps", Color.GREEN, false);
		ListView reloaded = openVisibility();
		assertTrue(AndroidHost.runUntil(() -> rowOf(reloaded, "Maps") != null));
		notes = rowOf(reloaded, "Notes");
		assertEquals(R.drawable.check_box_active, checkBox(notes));
		assertEquals("[Maps, Clock] [Clock]", searchLabels());

		notes.findViewById(R.id.switchBtn).performClick();
		assertEquals(true, savedVisible("com.example.notes"));
		assertEquals("[Maps, Notes, Clock] [Notes, Clock]", searchLabels());
	}
}
