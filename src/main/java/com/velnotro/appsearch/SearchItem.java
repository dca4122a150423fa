/*
 * A mutable search entry that pairs a loaded app with its label's tokens and the data from its
 * last match. AppSearchIndex fills the tokens once per rebuild. It overwrites the highlight, start
 * and length on each search the item matches, so these fields describe only the latest match.
 */
package com.velnotro.appsearch;

import com.velnotro.apploader.LoadableApp;
import com.textsearch.model.LabelToken;

import java.util.ArrayList;
import java.util.List;

public class SearchItem {

    private LoadableApp item;
    /**
     * Returned by getTokens and filled in place by the tokenizer; the field itself is never
     * replaced.
     */
    private List<LabelToken> tokens = new ArrayList<LabelToken>();
    /**
     * Reused across searches, since setHighlight clears it before appending.
     */
    private StringBuffer highlightBuffer = new StringBuffer();
    private int matchStart;
    private int matchLength;
 

    public SearchItem() {
    }

    public LoadableApp getItem() {
        return item;
    }

    public void setItem(LoadableApp item) {
        this.item = item;
    }
    
    public List<LabelToken> getTokens() {
        return tokens;
    }

    public void clearHighlight() {
    	highlightBuffer.delete(0, highlightBuffer.length());	
    }
    
    public void setHighlight(String s) {
    	clearHighlight();
    	highlightBuffer.append(s);
    }

	public int getMatchStart() {
		return matchStart;
	}

	public void setMatchStart(int matchStart) {
		this.matchStart = matchStart;
	}

	public int getMatchLength() {
		return matchLength;
	}

	public void setMatchLength(int matchLength) {
		this.matchLength = matchLength;
	}

}
