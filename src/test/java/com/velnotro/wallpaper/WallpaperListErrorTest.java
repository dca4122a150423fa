package com.velnotro.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.velnotro.MainActivity;
import com.velnotro.R;

import androidhost.AndroidHost;

import launcherapi.LauncherApiServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The launcher API stand-in answers the wallpaper list with an error: the list logs it and stays empty. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperListErrorTest {

	/**
	 * A new empty folder per test serves as both the data and the APK directory.
	 */
	@Rule
	public TemporaryFolder emptyData = new TemporaryFolder();

	private LauncherApiServer server;

	@After
	public void stopServer() {
		server.stop();
		LauncherApiServer.clearProxy();
	}

	@Test
	public void serverErrorLeavesTheGridEmpty() throws Exception {
		// Its data has no wallpaper list, so it answers the app's request with its error object.
		server = new LauncherApiServer(emptyData.getRoot(), emptyData.getRoot());
		server.start();
		server.useAsProxy();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.wallpapers).performClick();
		WallpaperListActivity list = Robolectric.buildActivity(WallpaperListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		// Taken from resources, so the check follows the app's own text.
		String serverDown = list.getString(R.string.generic_server_down);
		// The failure must be logged at ERROR level with exactly this text.
		assertTrue("error logged", AndroidHost.runUntil(() -> ShadowLog.getLogsForTag("WallpaperListFragment")
				.stream().anyMatch(l -> l.type == Log.ERROR && serverDown.equals(l.msg))));
		// The app's own request, to its own URL, answered by the stand-in.
		assertTrue(ShadowLog.getLogsForTag("Volley").stream().anyMatch(l -> l.msg.contains(
				"Unexpected response code 500 for http://www.launcher-api.example/velnotro.php/wallpaper/get?")));
		GridView grid = (GridView) list.findViewById(R.id.gridView);
		// No items reach the adapter, and no cells are drawn.
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(0, grid.getChildCount());
		// On error the spinner stays visible; on success it is hidden.
		assertEquals(View.VISIBLE, list.findViewById(R.id.progressBar).getVisibility());
	}
}
