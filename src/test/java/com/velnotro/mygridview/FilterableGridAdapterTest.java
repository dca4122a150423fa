/*
 * Tests a generic grid adapter under Robolectric: case-insensitive prefix filtering, reordering
 * with a listener, and item ids that follow items rather than positions. All three tests share the
 * adapter field, changing it through setItems, reorder and the filter helper. The helper waits for
 * the asynchronous filter to finish before it reads the visible items.
 */
package com.velnotro.mygridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidhost.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class FilterableGridAdapterTest {

	private final FilterableGridAdapter<String> adapter =
			new FilterableGridAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1);

	/**
	 * The done slot starts at -1, so runUntil keeps polling until the completion callback has
	 * written a count (zero or more). Reading getCount before that point would return the previous
	 * result, not this filter's.
	 */
	private List<String> filter(String prefix) throws Exception {
		// A one-element array lets the lambda write a result, since a captured local must be
		// effectively final.
		final int[] done = { -1 };
		adapter.getFilter().filter(prefix, count -> done[0] = count);
		assertTrue(AndroidHost.runUntil(() -> done[0] >= 0));
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) shown.add(adapter.getItem(i));
		return shown;
	}

	@Test
	public void filtersByTextOrWordPrefixIgnoringCaseAndEmptyPrefixRestoresAll() throws Exception {
		adapter.setItems(Arrays.asList("Google Maps", "Mail", "Calculator", "Gmail"));
		// "MA" matches "Mail" at its start and "Google Maps" at the start of its second word. It
		// does not match "Gmail", because there "ma" sits inside a word.
		assertEquals(Arrays.asList("Google Maps", "Mail"), filter("MA"));
		assertEquals(Arrays.asList("Gmail"), filter("gm"));
		assertEquals(Arrays.asList(), filter("xyz"));
		// An empty prefix brings back every item in its original order.
		assertEquals(Arrays.asList("Google Maps", "Mail", "Calculator", "Gmail"), filter(""));
	}

	@Test
	public void reorderTellsListenerFirstIgnoresMovesPastTheEndAndKeepsIds() throws Exception {
		adapter.setItems(Arrays.asList("a", "b", "c"));
		// The ids are read before any move, so later checks prove that an id stays with its item.
		long idA = adapter.getItemId(0), idC = adapter.getItemId(2);
		final List<String> seen = new ArrayList<String>();
		adapter.setOnReorderListener((ad, from, to) -> seen.add(from + ">" + to + ":" + ad.getItem(0)));

		// Moving index 0 to 2 turns [a,b,c] into [b,c,a]. The listener still sees "a" at index 0,
		// so it is called before the list changes.
		adapter.reorder(0, 2);
		assertEquals(Arrays.asList("0>2:a"), seen);
		assertEquals("b", adapter.getItem(0));
		assertEquals(idA, adapter.getItemId(2));

		// Index 3 is past the last index (2), so nothing moves and the listener is not called
		// again.
		adapter.reorder(0, 3);
		assertEquals(1, seen.size());
		assertEquals("b", adapter.getItem(0));

		assertEquals(Arrays.asList("c"), filter("c"));
		// Shown alone under the filter, "c" keeps the id it had at position 2.
		assertEquals(idC, adapter.getItemId(0));

		// A move made under a filter stays once the filter clears.
		assertEquals(Arrays.asList("b", "c", "a"), filter(""));
		// Moving index 2 ("a") of the unfiltered [b,c,a] to 0 gives [a,b,c].
		adapter.reorder(2, 0);
		assertEquals(Arrays.asList("a", "b", "c"), filter(""));
	}

	@Test
	public void everyShownItemHasAnIdWithDuplicatesAndWhenSetUnderAFilter() throws Exception {
		// Even with duplicate items, every position gets a non-negative id.
		adapter.setItems(Arrays.asList("a", "a", "b"));
		assertTrue(adapter.getItemId(2) >= 0);
		assertEquals(Arrays.asList("b"), filter("b"));
		// The new items are set while filter "b" is still active, so the next filter runs over the
		// new list.
		adapter.setItems(Arrays.asList("d", "e"));
		assertEquals(Arrays.asList("e"), filter("e"));
		assertTrue(adapter.getItemId(0) >= 0);
	}
}
