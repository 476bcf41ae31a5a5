/*
 * Holds a selection of tracks from one track group. Each chosen format and its group index sit in
 * parallel arrays, sorted by the formats' h field, largest first. Position lookups, reverse
 * lookup, equality and hashing all read these arrays.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.Arrays;

public abstract class BaseTrackSelection implements com.google.android.exoplayer2.trackselection.b {
    public final Format[] formats;

    public final TrackGroup trackGroup;

    public final int trackCount;
    public final int[] trackIndices;
    public final long[] updateTimes;
    public int hashCodeCache;

    public BaseTrackSelection(TrackGroup group, int... tracks) {
        int trackLength = tracks.length;
        // At least one track is required, so an empty varargs call fails here.
        Assertions.checkArgument(trackLength > 0);
        this.trackGroup = Assertions.checkNotNull(group);
        this.trackCount = tracks.length;
        this.formats = new Format[this.trackCount];

        int index;
        for (index = 0; index < tracks.length; ++index) {
            this.formats[index] = group.a(tracks[index]);
        }

        // Descending order: a format with h 500 comes before one with h 200, so position 0 holds
        // the largest h.
        Arrays.sort(this.formats, (format, other) -> other.h - format.h);
        this.trackIndices = new int[this.trackCount];

        for (index = 0; index < this.trackCount; ++index) {
            // Indices are re-read from the sorted formats so that trackIndices[i] names the group
            // track for formats[i].
            this.trackIndices[index] = group.b(this.formats[index]);
        }

        this.updateTimes = new long[this.trackCount];
    }

    @Override
    public final Format b(int index) {
        return this.formats[index];
    }

    @Override
    public final int c(int index) {
        return this.trackIndices[index];
    }

    @Override
    public void d(float speed) {

    }

    @Override
    public void disable() {

    }

    @Override
    public void enable() {

    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            BaseTrackSelection selection = (BaseTrackSelection) other;
            // The group is compared by reference, which matches the identity hash used in
            // hashCode.
            return this.trackGroup == selection.trackGroup && Arrays.equals(this.trackIndices, selection.trackIndices);
        } else {
            return false;
        }
    }

    @Override
    public final int f(int trackIndex) {
        // Linear search that maps a group index back to its position in this selection, returning
        // -1 when the index is not selected.
        for (int index = 0; index < this.trackCount; ++index) {
            if (this.trackIndices[index] == trackIndex) {
                return index;
            }
        }

        return -1;
    }

    @Override
    public final TrackGroup g() {
        return this.trackGroup;
    }

    @Override
    public int hashCode() {
        // Computed lazily, and a result of exactly 0 is recomputed on each call. Example: a group
        // identity hash of 7 and indices {2} give 7*31 + 33 = 250.
        if (this.hashCodeCache == 0) {
            int groupHash = System.identityHashCode(this.trackGroup);
            this.hashCodeCache = groupHash * 31 + Arrays.hashCode(this.trackIndices);
        }

        return this.hashCodeCache;
    }

    @Override
    public final Format i() {
        return this.formats[this.a()];
    }

    @Override
    public final int length() {
        return this.trackIndices.length;
    }
}
