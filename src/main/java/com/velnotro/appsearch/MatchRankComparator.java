/*
 * Ranks search matches by where the match starts in the label, earlier first; for equal starts,
 * the longer match comes first.
 */
package com.velnotro.appsearch;

import java.util.Comparator;

public class MatchRankComparator implements Comparator<SearchItem> {
    @Override
    public int compare(SearchItem o1, SearchItem o2)
    {
        return  compareMatch(o1, o2);

    }

    public int compareMatch(SearchItem item1, SearchItem item2)
    {

        // Starts 0 and 3 put the first item ahead. Two items that both start at 0, with lengths 4
        // and 2, put the length-4 item first.
        if(item1.getMatchStart() > item2.getMatchStart())
            return 1;
        else if(item1.getMatchStart() < item2.getMatchStart())
            return -1;
        else
        {
          if(item1.getMatchLength() > item2.getMatchLength())
        	  return -1;
          else if(item1.getMatchLength() < item2.getMatchLength())
        	  return 1;
          else
        	  return 0;
        }
    }

}
