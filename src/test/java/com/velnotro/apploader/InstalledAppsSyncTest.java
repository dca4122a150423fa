/*
 * Seeds the app table with one package that is still installed and one that is gone. It then
 * installs three packages and checks that loadApps syncs the table. The gone row is deleted, the
 * kept row keeps its saved rank, visibility and access time, and new packages get ranks after the
 * highest saved one. Finally it serves the result again after an uninstall.
 */
package com.velnotro.apploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Color;

import com.velnotro.appprovider.AppRepository;
import com.velnotro.appprovider.AppRow;

import androidhost.AndroidHost;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppsSyncTest {

	/**
	 * Uses the package name as the label and leaves id unset, so the table assigns it on insert.
	 */
	static AppRow row(String pkg, int rank, boolean visible, long accessTime) {
		AppRow row = new AppRow();
		row.packageName = pkg;
		row.label = pkg;
		row.rank = rank;
		row.visible = visible;
		row.accessTime = accessTime;
		return row;
	}

	@Test
	public void syncAddsNewKeepsSavedAndDeletesGone() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		AppRepository.insertAll(ctx, Arrays.asList(row("com.kept", 5, false, 1000), row("com.gone", 2, true, 2000)));
		AndroidHost.installApp("com.kept", "Kept", Color.RED, false);
		AndroidHost.installApp("com.sys", "Sys", Color.BLUE, true);
		AndroidHost.installApp("com.user", "User", Color.GREEN, false);

		InstalledAppsLoader loader = new InstalledAppsLoader(ctx);
		InstalledAppsLoader.LoadResult result = loader.loadApps();

		Map<String, AppRow> saved = new HashMap<String, AppRow>();
		List<AppRow> rows = AppRepository.loadAll(ctx);
		for (AppRow r : rows) saved.put(r.packageName, r);
		// Three rows remain: com.kept, com.user and com.sys.
		assertEquals(3, rows.size());
		assertFalse(saved.containsKey("com.gone"));
		AppRow kept = saved.get("com.kept");
		assertEquals(5, kept.rank);
		assertFalse(kept.visible);
		assertEquals(1000, kept.accessTime);
		// new apps follow the highest saved rank, non-system apps first
		assertEquals(6, saved.get("com.user").rank);
		assertEquals(7, saved.get("com.sys").rank);
		assertEquals("User", saved.get("com.user").label);
		// The new system app starts visible, while com.kept keeps its saved false.
		assertEquals(true, saved.get("com.sys").visible);
		// the answer is in rank order and its rows carry the table's ids
		assertEquals(3, result.apps.size());
		// Both lists are compared index by index, so they must share the rank order 5, 6, 7.
		for (int i = 0; i < 3; i++) {
			AppRow answered = result.apps.get(i).getRow();
			assertEquals(rows.get(i).packageName, answered.packageName);
			assertEquals(rows.get(i).id, answered.id);
		}

		// Served again from the saved rows, an app removed meanwhile gets the default icon.
		loader.setResult(result);
		AndroidHost.removeApp("com.user");
		// Index 1 is com.user by rank. Its package no longer exists, yet loadIcon must still give
		// a drawable and isSystemApp must be false.
		LoadableApp removed = loader.loadApps().apps.get(1);
		assertEquals("com.user", removed.getPackageName());
		assertNotNull(removed.loadIcon());
		assertFalse(removed.isSystemApp());
	}
}
