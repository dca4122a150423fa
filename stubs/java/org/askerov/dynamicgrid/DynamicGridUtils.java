// Small stand-in for the outside library org.askerov.dynamicgrid, written for this app.
package org.askerov.dynamicgrid;

import java.util.List;

public class DynamicGridUtils {
    /** Moves the item at {@code from} to index {@code to} (removed first, then inserted). */
    public static <T> void reorder(List<T> list, int from, int to) {
        list.add(to, list.remove(from));
    }
}
