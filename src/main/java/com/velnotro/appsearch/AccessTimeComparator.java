/*
 * Orders search items by their row's accessTime, largest first, so the most recently used app
 * sorts to the front.
 */
package com.velnotro.appsearch;

import java.util.Comparator;

public class AccessTimeComparator implements Comparator<SearchItem> {
    @Override
    public int compare(SearchItem o1, SearchItem o2)
    {
        return  compareAccessTime(o1, o2);

    }

    public int compareAccessTime(SearchItem item1, SearchItem item2)
    {

        // Uses explicit comparisons rather than subtracting the two longs, which could overflow an
        // int result. Equal times return 0.
        if(item1.getItem().getRow().accessTime > item2.getItem().getRow().accessTime)
            return -1;
        else if(item1.getItem().getRow().accessTime < item2.getItem().getRow().accessTime)
            return 1;
        else
            return 0;

    }

}
