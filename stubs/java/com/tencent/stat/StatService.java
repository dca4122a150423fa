// Small stand-in for the outside analytics library com.tencent.stat, written for this app.
// Nothing is sent anywhere: calls are logged (tag "StatService") and kept in memory for tests.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Records what reached analytics, oldest first, as strings:
 * <ul>
 * <li>{@code "onResume <context class name>"} / {@code "onPause <context class name>"}</li>
 * <li>{@code "event <eventId> {k1=v1, k2=v2}"} (properties sorted by key; {@code {}} if none)</li>
 * <li>{@code "start <appKey> <sdkVersion>"} for {@link i#a(Context, String, String)}</li>
 * </ul>
 * Read them with {@link #history()}, event properties with {@link #eventProperties(String)}.
 */
public class StatService {
    static final String TAG = "StatService";
    private static final List<String> HISTORY = new ArrayList<String>();
    private static final List<String> EVENT_IDS = new ArrayList<String>();
    private static final List<Properties> EVENT_PROPS = new ArrayList<Properties>();

    public static void onResume(Context context) { record("onResume " + name(context)); }

    public static void onPause(Context context) { record("onPause " + name(context)); }

    /** A copy of everything recorded so far, oldest first. */
    public static synchronized List<String> history() { return new ArrayList<String>(HISTORY); }

    /** Copies of the properties of each tracked event with this id, oldest first. */
    public static synchronized List<Properties> eventProperties(String eventId) {
        List<Properties> out = new ArrayList<Properties>();
        for (int k = 0; k < EVENT_IDS.size(); k++) {
            if (EVENT_IDS.get(k).equals(eventId)) out.add((Properties) EVENT_PROPS.get(k).clone());
        }
        return out;
    }

    static synchronized void event(String eventId, Properties props) {
        Properties copy = new Properties();
        if (props != null) copy.putAll(props);
        EVENT_IDS.add(String.valueOf(eventId));
        EVENT_PROPS.add(copy);
        record("event " + eventId + " " + new TreeMap<Object, Object>(copy));
    }

    static synchronized void record(String entry) {
        Log.d(TAG, entry);
        HISTORY.add(entry);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
