/*
 * Seeks by linear interpolation between paired reference arrays. Lookups in one direction go from
 * positions to timesUs, and lookups in the other go from timesUs to positions. The timesUs values
 * are treated as milliseconds and converted with TimeUtil on every way in and out. fromMllt builds
 * both arrays as running sums from an MLLT frame, and interpolate does the arithmetic for both
 * lookup directions.
 */
package unnamed;

import android.util.Pair;

import com.google.android.exoplayer2.metadata.id3.MlltFrame;

public final class InterpolatingSeekMap implements SeekMap2 {
    public final long durationUs;
    public final long[] positions;
    public final long[] timesUs;

    @Override
    public long getDataEndPosition() {
        return -1L;
    }

    /**
     * The first array starts at firstFrameUs and adds c plus the matching e entry at each step.
     * The second starts at 0 and adds d plus the matching f entry. They become positions and
     * timesUs respectively, with one more element than e.
     */
    public static InterpolatingSeekMap fromMllt(long firstFrameUs, MlltFrame mlltFrame, long durationUs) {
        int frameCount = mlltFrame.e.length + 1;
        long[] referenceTimesMs = new long[frameCount];
        long[] referenceOffsets = new long[frameCount];
        referenceTimesMs[0] = firstFrameUs;
        long referenceOffset = 0;
        int i = 1;
        referenceOffsets[0] = 0;
        while (i < frameCount) {
            firstFrameUs = (long) (mlltFrame.c + mlltFrame.e[i - 1] + firstFrameUs);
            referenceOffset = (long) (mlltFrame.d + mlltFrame.f[i - 1] + referenceOffset);
            referenceTimesMs[i] = firstFrameUs;
            referenceOffsets[i] = referenceOffset;
            i++;
        }
        return new InterpolatingSeekMap(referenceTimesMs, referenceOffsets, durationUs);
    }

    public InterpolatingSeekMap(long[] referencePositions, long[] referenceTimesUs, long durationUs) {
        this.positions = referencePositions;
        this.timesUs = referenceTimesUs;
        // When durationUs equals the one reserved value checked here, the duration falls back to
        // the last timesUs entry converted with msToUs.
        this.durationUs = durationUs == -9223372036854775807L ? TimeUtil.msToUs(referenceTimesUs[referenceTimesUs.length - 1]) : durationUs;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public long getTimeUs(long position) {
        Pair<Long, Long> positionAndTimeUs = interpolate(position, this.positions, this.timesUs);
        return TimeUtil.msToUs(positionAndTimeUs.second.longValue());
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        // The target is clamped to [0, durationUs] and converted to milliseconds, then mapped to a
        // position; the returned seek point has its time converted back to microseconds.
        long clampedPosition = Util.constrainValue(timeUs, 0L, this.durationUs);
        Pair<Long, Long> timeUsAndPosition = interpolate(TimeUtil.usToMs(clampedPosition), this.timesUs, this.positions);
        return new SeekMap.SeekPoints(new SeekPoint(TimeUtil.msToUs(timeUsAndPosition.first.longValue()), timeUsAndPosition.second.longValue()));
    }

    /**
     * The floor reference index comes from binarySearchFloor, and y is interpolated linearly
     * toward the next reference. Example: x refs [0,100,200], y refs [0,1000,3000], x=150 gives
     * index 1, proportion 0.5, result (150, 2000). At the last reference the stored pair is
     * returned with x snapped to it. Equal neighbouring x values give proportion 0.
     */
    public static Pair<Long, Long> interpolate(long x, long[] xReferences, long[] yReferences) {
        int previousIndex = Util.binarySearchFloor(xReferences, x, true, true);
        long xPrevious = xReferences[previousIndex];
        long yPrevious = yReferences[previousIndex];
        int nextIndex = previousIndex + 1;
        if (nextIndex == xReferences.length) {
            return Pair.create(Long.valueOf(xPrevious), Long.valueOf(yPrevious));
        }
        long xNext = xReferences[nextIndex];
        long yNext = yReferences[nextIndex];
        double proportion;
        if (xNext == xPrevious) {
            proportion = 0.0d;
        } else {
            proportion = ((double) x - xPrevious) / (xNext - xPrevious);
        }
        return Pair.create(Long.valueOf(x), Long.valueOf(((long) (proportion * (yNext - yPrevious))) + yPrevious));
    }
}
