// Small stand-in for the outside analytics library com.tencent.stat (settings class "c"), written
// for this app. It only logs the settings it is given.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class c {
    /** Turns reporting on or off (the stand-in records regardless). */
    public static void c(boolean on) { Log.d(StatService.TAG, "enabled=" + on); }

    public static void c(Context context, Object value) { Log.d(StatService.TAG, "option=" + value); }

    public static void d(boolean on) { Log.d(StatService.TAG, "flagD=" + on); }

    /** Debug switch. */
    public static void a(boolean on) { Log.d(StatService.TAG, "debug=" + on); }

    /** Install channel. */
    public static void a(String name) { Log.d(StatService.TAG, "channel=" + name); }
}
