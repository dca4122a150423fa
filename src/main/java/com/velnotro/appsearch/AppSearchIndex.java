/*
 * A process-wide singleton holding the searchable list of visible apps. LoaderHandler passes each
 * load result to loadFromResult. That method rebuilds the list only when the result's timestamp
 * differs from the last one applied, sorting by access time and tokenizing labels. The fragment
 * then reads the list through getVisibleItems, and SearchTextWatcher queries it through search,
 * which writes match data onto the shared SearchItem objects.
 */
package com.velnotro.appsearch;

import android.content.Context;

import com.logging.util.EventLogger;
import com.velnotro.apploader.InstalledAppsLoader;
import com.velnotro.apploader.LoadableApp;
import com.textsearch.model.LabelToken;
import com.textsearch.util.LabelMatcher;
import com.textsearch.util.LabelTokenizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppSearchIndex {
	private static final String TAG = AppSearchIndex.class.getSimpleName();

	/**
	 * The instance is not created until getInstance first loads the Holder class.
	 */
	private static class Holder {
		private static AppSearchIndex INSTANCE = new AppSearchIndex();
	}

	/**
	 * Timestamp of the last result applied; 0 until the first load.
	 */
	private long dataVersion = 0;
	private MatchRankComparator matchRankComparator = new MatchRankComparator();
	private AppSearchIndex() { }

	public static AppSearchIndex getInstance() {
		return Holder.INSTANCE;
	}

	private List<SearchItem> searchItems;
	
	public boolean loadFromResult(Context ctx, InstalledAppsLoader.LoadResult result) {
		boolean reloaded = false;
		// A repeated timestamp skips the rebuild and returns false, so the caller does not refresh
		// the list.
		if (result.timestamp != dataVersion) {
			EventLogger.debug(TAG, "init");
			reloaded = true;
			dataVersion = result.timestamp;
			List<LoadableApp> apps = result.apps;
			
			searchItems = new ArrayList<SearchItem>();
			
			for (int i=0; i < apps.size(); i++) {
				SearchItem searchItem = new SearchItem();
				LoadableApp app = apps.get(i);
				// Null apps, apps without a row, and hidden apps are left out of the index.
				if (app != null && app.getRow() != null && app.getRow().visible == true) {
					searchItem.setItem(app);
					searchItems.add(searchItem);
				}
			}

			Collections.sort(searchItems, new AccessTimeComparator());
			// Tokens are built once per rebuild, after filtering, so that every search can reuse
			// them.
			tokenizeItems();
		}

		return reloaded;
	}
	
	// fills each item's token list from its label
	private void tokenizeItems() {
		for (int i=0; i < searchItems.size(); i++) {
			SearchItem searchItem = searchItems.get(i);
			// Tokens are appended to the item's own list, which is empty here because each rebuild
			// creates new SearchItems.
			LabelTokenizer.tokenize(searchItem.getItem().getRow().label, searchItem.getTokens());
		}
		
	}

	/**
	 * Returns a new list of visible items, most recently used first, or an empty list before the
	 * first load. It also re-sorts searchItems in place.
	 */
	public List<SearchItem> getVisibleItems() {
		List<SearchItem> visibleItems = new ArrayList<SearchItem>();
		if(searchItems != null) {
			// sort by access time
			Collections.sort(searchItems, new AccessTimeComparator());

			for (int i=0; i < searchItems.size(); i++) {
				SearchItem searchItem = searchItems.get(i);
				if (searchItem.getItem().getRow().visible) {
					visibleItems.add(searchItem);
				}
			}

			// sort by access time
			Collections.sort(visibleItems, new AccessTimeComparator());

			return visibleItems;

		} else {
			return visibleItems;
		}

	}

	/**
	 * Matches the input against each visible item's tokens and label through LabelMatcher, records
	 * the matched text on each matching item, and returns the matches sorted by
	 * MatchRankComparator.
	 */
	public List<SearchItem> search(String input) {
		List<SearchItem> matchResult = new ArrayList<SearchItem>();
		if(searchItems != null && !searchItems.isEmpty()) {
			StringBuffer matchBuffer = new StringBuffer();
			for (int i=0; i < searchItems.size(); i++) {
				SearchItem searchItem = searchItems.get(i);
				if (searchItem.getItem().getRow().visible) {

					List<LabelToken> tokens = searchItem.getTokens();
					String label = searchItem.getItem().getRow().label;

					if (LabelMatcher.match(tokens, label, input, matchBuffer)) {

						searchItem.setHighlight(matchBuffer.toString());
						// The match start is the first place the matched text occurs in the label:
						// label "Calendar" with matched text "lend" gives start 2 and length 4.
						searchItem.setMatchStart(label.indexOf(matchBuffer.toString()));
						searchItem.setMatchLength(matchBuffer.length());
						matchResult.add(searchItem);
					}

					// One buffer serves every item, so it is cleared after each visible item
					// whether or not that item matched.
					matchBuffer.delete(0, matchBuffer.length());
				}
			}

			// Collections.sort is stable, so items with equal start and length keep their order in
			// searchItems.
			Collections.sort(matchResult, matchRankComparator);
		}

		return matchResult;
	}
}
