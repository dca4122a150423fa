// Small stand-in for the outside library com.textsearch (util), written for this app.
package com.textsearch.util;

import com.textsearch.model.LabelToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Case-insensitive label matching: first as a plain substring of the label, then as a spelling
 * over consecutive tokens where each token gives a non-empty prefix of one of its readings (its
 * initial, part of it or all of it) or of its own text.
 */
public class LabelMatcher {

    /**
     * Returns true if {@code input} matches {@code label}; {@code matched} then receives the label
     * text that matched (a literal substring of the label). On no match it is left untouched.
     * An empty input is a substring of every label and so matches with an empty {@code matched}.
     */
    public static boolean match(List<LabelToken> tokens, String label, String input, StringBuffer matched) {
        if (label == null || input == null) return false;
        // (a) plain substring, ignoring case
        for (int i = 0; i + input.length() <= label.length(); i++) {
            if (label.regionMatches(true, i, input, 0, input.length())) {
                matched.append(label, i, i + input.length());
                return true;
            }
        }
        // (b) spelled over consecutive tokens; whitespace in the input is ignored
        String in = input.replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
        if (in.isEmpty()) return false;
        if (tokens == null || tokens.isEmpty()) {
            tokens = new ArrayList<LabelToken>();
            LabelTokenizer.tokenize(label, tokens);
        }
        List<List<String>> spellings = new ArrayList<List<String>>();
        for (LabelToken t : tokens) {
            List<String> s = new ArrayList<String>(t.getPinyins());
            String own = t.getText().toLowerCase(Locale.ROOT);
            if (!s.contains(own)) s.add(own);
            spellings.add(s);
        }
        boolean[][] failed = new boolean[tokens.size() + 1][in.length() + 1];
        for (int first = 0; first < tokens.size(); first++) {
            int last = spell(spellings, first, in, 0, failed);
            if (last >= 0) {
                matched.append(label, tokens.get(first).getStart(), tokens.get(last).getEnd());
                return true;
            }
        }
        return false;
    }

    /** Matches in[pos..] starting at token t; returns the index of the last token used, or -1. */
    private static int spell(List<List<String>> spellings, int t, String in, int pos, boolean[][] failed) {
        if (t >= spellings.size() || failed[t][pos]) return -1;
        int rest = in.length() - pos;
        // longest usable prefix among this token's spellings; try longer ones first
        int max = 0;
        for (String s : spellings.get(t)) {
            int k = 0;
            while (k < s.length() && k < rest && s.charAt(k) == in.charAt(pos + k)) k++;
            max = Math.max(max, k);
        }
        for (int k = max; k >= 1; k--) {
            if (pos + k == in.length()) return t;
            int last = spell(spellings, t + 1, in, pos + k, failed);
            if (last >= 0) return last;
        }
        failed[t][pos] = true;
        return -1;
    }
}
