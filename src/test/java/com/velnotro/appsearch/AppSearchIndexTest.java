/*
 * Builds five apps without icons, one of them hidden, and loads them into the shared
 * AppSearchIndex. It checks which apps are listed and how queries match: case-insensitive
 * substring, word initials and pinyin. Results are ordered by earliest match position.
 */
package com.velnotro.appsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velnotro.apploader.InstalledAppsLoader.LoadResult;
import com.velnotro.apploader.LoadableApp;
import com.velnotro.appprovider.AppRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSearchIndexTest {

	static List<String> labels(List<SearchItem> items) {
		List<String> labels = new ArrayList<String>();
		for (SearchItem item : items) labels.add(item.getItem().getRow().label);
		return labels;
	}

	@Test
	public void matchesBySubstringInitialsAndPinyinBestFirst() {
		Context ctx = RuntimeEnvironment.getApplication();
		ArrayList<LoadableApp> apps = new ArrayList<LoadableApp>();
		String[] names = { "Google Maps", "Mail", "My App", "微信", "Map Hidden" };
		for (int i = 0; i < names.length; i++) {
			AppRow row = new AppRow();
			row.packageName = "p" + i;
			row.label = names[i];
			// Map Hidden at index 4 is the only hidden app, so it never appears, even for "ma".
			// accessTime equals the index, so a later name counts as more recently used.
			row.visible = i < 4;
			row.accessTime = i;
			apps.add(new LoadableApp(ctx, row, null));
		}
		AppSearchIndex index = AppSearchIndex.getInstance();
		assertTrue(index.loadFromResult(ctx, new LoadResult(apps, 1)));
		// The singleton accepts only its first load. This empty result returns false, and the four
		// visible apps stay.
		assertFalse(index.loadFromResult(ctx, new LoadResult(new ArrayList<LoadableApp>(), 1)));

		// visible apps only, most recently used first
		assertEquals(Arrays.asList("微信", "My App", "Mail", "Google Maps"), labels(index.getVisibleItems()));
		// The upper-case query still matches the lower-case "maps".
		assertEquals(Arrays.asList("Google Maps"), labels(index.search("MAPS")));
		assertEquals(Arrays.asList("Google Maps"), labels(index.search("gm")));
		assertEquals(Arrays.asList("微信"), labels(index.search("weixin")));
		assertEquals(Arrays.asList("微信"), labels(index.search("wx")));
		// A query that matches no label, initials or pinyin gives an empty list, not null.
		assertEquals(0, index.search("zzz").size());
		// earliest match first, then the longer one: "My App" by initials, "Mail", then "Maps" at 7
		assertEquals(Arrays.asList("My App", "Mail", "Google Maps"), labels(index.search("ma")));
	}
}
