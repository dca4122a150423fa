// Small stand-in for the outside analytics library com.tencent.stat (settings class "c"), written
// for this app. It only keeps the settings it is given and logs them.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class c {
    public static boolean enabled = true;
    public static Object option;
    public static boolean flagD;
    public static boolean debug;
    public static String channel;

    /** Turns reporting on or off (kept only; the stand-in records regardless). */
    public static void c(boolean on) { enabled = on; Log.d(StatService.TAG, "enabled=" + on); }

    public static void c(Context context, Object value) { option = value; Log.d(StatService.TAG, "option=" + value); }

    public static void d(boolean on) { flagD = on; Log.d(StatService.TAG, "flagD=" + on); }

    /** Debug switch. */
    public static void a(boolean on) { debug = on; Log.d(StatService.TAG, "debug=" + on); }

    /** Install channel. */
    public static void a(String name) { channel = name; Log.d(StatService.TAG, "channel=" + name); }
}
