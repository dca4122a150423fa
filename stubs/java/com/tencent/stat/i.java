// Small stand-in for the outside analytics library com.tencent.stat (entry class "i"), written for
// this app. Calls are logged and recorded in StatService.history().
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class i {
    /** Starts the (stand-in) service; always succeeds. */
    public static boolean a(Context context, String key, String version) {
        StatService.record("start " + key + " " + version);
        return true;
    }

    /** Tracks a custom event; the properties are copied. */
    public static void a(Context context, String eventId, Properties props) {
        StatService.event(eventId, props);
    }
}
