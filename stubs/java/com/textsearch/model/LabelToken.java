// Small stand-in for the outside library com.textsearch (model), written for this app.
package com.textsearch.model;

import java.util.Collections;
import java.util.List;

/** One token of a label: a Latin/digit word or a single Chinese character, with its spellings. */
public class LabelToken {
    private final String text;
    private final int start;
    private final List<String> pinyins;

    public LabelToken(String text, int start, List<String> pinyins) {
        this.text = text;
        this.start = start;
        this.pinyins = Collections.unmodifiableList(pinyins);
    }

    /** The token's text as it appears in the label. */
    public String getText() { return text; }

    /** Offset of the token in the label. */
    public int getStart() { return start; }

    /** Offset just past the token in the label. */
    public int getEnd() { return start + text.length(); }

    /** Lowercase readings: all toneless pinyin for a Chinese character, the lowercased word otherwise. */
    public List<String> getPinyins() { return pinyins; }

    @Override
    public String toString() { return text + "@" + start + pinyins; }
}
