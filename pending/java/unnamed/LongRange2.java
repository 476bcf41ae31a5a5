/*
 * Steps a long counter from start to end inclusive, beginning one below start so that the first
 * next() lands on start.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class LongRange2 implements IndexIterator {
    public final long start;

    public final long end;

    public long current;

    public LongRange2(long start, long end) {
        this.start = start;
        this.end = end;
        reset();
    }

    @Override
    public boolean next() {
        // With start 3 and end 4, next() returns true at 3 and 4 and false at 5, where
        // checkInRange would throw.
        current++;
        return !isPastEnd();
    }

    public final void checkInRange() {
        if (current < start || current > end) {
            throw new NoSuchElementException();
        }
    }

    public final long getCurrent() {
        return current;
    }

    public boolean isPastEnd() {
        return current > end;
    }

    public void reset() {
        current = start - 1;
    }
}
