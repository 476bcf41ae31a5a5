/*
 * Reduces a collection of match ranges to a non-overlapping subset. It sorts a copy with the
 * comparator, then greedily keeps each range whose start and end both lie after the furthest end
 * kept so far.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class OverlapRemover implements RangeFilter {
    public static final PinyinMatcher.RangeComparator COMPARATOR = new PinyinMatcher.RangeComparator();

    @Override
    public List<MatchToken> removeOverlaps(Collection<MatchToken> ranges) {
        // A null input returns null rather than an empty list.
        if (ranges == null) {
            return null;
        }

        // Working on a copy leaves the caller's collection unsorted and unmodified.
        List<MatchToken> sortedRanges = new ArrayList<>(ranges);
        Collections.sort(sortedRanges, COMPARATOR);
        Set<MatchToken> toBeRemoved = new TreeSet<MatchToken>();
        // Starting at -1 lets the first range with a start of 0 or more be kept. Example, in
        // sorted order: [0,3] is kept, [2,5] is dropped because 2 ≤ 3, [3,4] is dropped because 3
        // is not > 3, and [4,6] is kept.
        int maxEnd = -1;
        for (MatchToken tocken : sortedRanges) {
            if (tocken.getStart() > maxEnd && tocken.getEnd() > maxEnd) {
                maxEnd = tocken.getEnd();
            } else {
                toBeRemoved.add(tocken);
            }
        }

        sortedRanges.removeAll(toBeRemoved);
        return sortedRanges;
    }
}
