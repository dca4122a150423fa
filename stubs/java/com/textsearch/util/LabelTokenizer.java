// Small stand-in for the outside library com.textsearch (util), written for this app.
package com.textsearch.util;

import com.textsearch.model.LabelToken;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Splits a label into words (runs of letters/digits) and single Chinese characters; spaces and
 * punctuation separate tokens and are dropped.
 */
public class LabelTokenizer {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    static {
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** Clears {@code tokens} and fills it with the tokens of {@code label} (null label: none). */
    public static void tokenize(String label, List<LabelToken> tokens) {
        tokens.clear();
        if (label == null) return;
        int wordStart = -1;
        for (int i = 0; i < label.length(); ) {
            int cp = label.codePointAt(i);
            int next = i + Character.charCount(cp);
            boolean han = Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN;
            if (Character.isLetterOrDigit(cp) && !han) {
                if (wordStart < 0) wordStart = i;
            } else {
                if (wordStart >= 0) addWord(label, wordStart, i, tokens);
                wordStart = -1;
                if (han) {
                    String ch = label.substring(i, next);
                    tokens.add(new LabelToken(ch, i, readings(cp, ch)));
                }
            }
            i = next;
        }
        if (wordStart >= 0) addWord(label, wordStart, label.length(), tokens);
    }

    private static void addWord(String label, int start, int end, List<LabelToken> tokens) {
        String word = label.substring(start, end);
        tokens.add(new LabelToken(word, start, Collections.singletonList(word.toLowerCase(Locale.ROOT))));
    }

    private static List<String> readings(int cp, String ch) {
        List<String> out = new ArrayList<String>();
        try {
            String[] all = cp <= 0xFFFF ? PinyinHelper.toHanyuPinyinStringArray((char) cp, FORMAT) : null;
            if (all != null) {
                for (String p : all) {
                    if (p != null && !p.isEmpty() && !out.contains(p)) out.add(p);
                }
            }
        } catch (Exception e) {
            // no reading available: fall back to the character itself
        }
        if (out.isEmpty()) out.add(ch);
        return out;
    }
}
