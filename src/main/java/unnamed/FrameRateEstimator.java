package unnamed;

import java.util.Arrays;

/**
 * Estimator to estimate the frame rate from frame timestamps.
 *
 * <p>Call {@link #addTimestamp(long)} for each frame and use {@link #getFrequency()} to get the
 * estimated frame rate. This will return -1 if none of the hypotheses for the input frame rate is
 * stable enough to estimate it.
 */
public final class FrameRateEstimator {

  public IntervalWindow stableWindow;
  public IntervalWindow pendingWindow;
  public boolean transitioning;
  public boolean settled;
  public long lastTimestamp;
  public int unstableCount;

  public FrameRateEstimator() {
    stableWindow = new IntervalWindow();
    pendingWindow = new IntervalWindow();
    // This value marks that no frame has been added yet. The getters also return it when the rate
    // is not stable.
    lastTimestamp = -9223372036854775807L;
  }

  /**
   * Returns the estimated frame rate, or -1 if the frame rate is not stable.
   */
  public float getFrequency() {
    // The average interval is in nanoseconds: 16,666,666 ns gives 1e9 / 16,666,666 ≈ 60.0 fps.
    return isStable() ? (float) (1E09 / stableWindow.getAverageInterval()) : -1f;
  }

  /**
   * Returns the estimated average interval between frames, or {@code -9223372036854775807L} if
   * the frame rate is not stable.
   */
  public long getAverageInterval() {
    return isStable() ? stableWindow.getAverageInterval() : -9223372036854775807L;
  }

  /**
   * Gets the count of frames as part of a different frame rate than the one currently being
   * estimated.
   *
   * @return Trailing count of frames that do not follow the current frame rate.
   */
  public int getUnstableCount() {
    return unstableCount;
  }

  /**
   * Gets total interval of the current sample window in nanos
   *
   * @return total interval if available or {@code -9223372036854775807L}
   */
  public long getTotalInterval() {
    return isStable() ? stableWindow.getTotalInterval() : -9223372036854775807L;
  }

  /**
   * Returns whether the frame rate estimation is stable.
   */
  public boolean isStable() {
    return stableWindow.isStable();
  }

  /**
   * Adds the timestamp of a frame.
   *
   * @param releaseTimeNs The system's nanosecond clock (from {@link System#nanoTime()}) when the
   *     frame is released for render.
   */
  public void addTimestamp(long releaseTimeNs) {
    stableWindow.addSample(releaseTimeNs);

    // While the current window is unstable or settled, a pending window tests for a new rate. The
    // pending window restarts from the previous timestamp unless it is already transitioning and
    // its latest interval was not an outlier.
    if (!stableWindow.isStable() || settled) {
      if (lastTimestamp != -9223372036854775807L) {
        if (!transitioning || pendingWindow.isLatestOutlier()) {
          pendingWindow.reset();
          pendingWindow.addSample(lastTimestamp);
        }
        transitioning = true;
        pendingWindow.addSample(releaseTimeNs);
      }
    } else {
      transitioning = false;
    }

    if (transitioning && pendingWindow.isStable()) {
      // The windows are swapped rather than copied; the old stable window is reused as the next
      // pending window.
      IntervalWindow temp = stableWindow;
      stableWindow = pendingWindow;
      pendingWindow = temp;

      // starts the new estimation since the new frame rate is found and stabilized
      transitioning = false;
      settled = false;
    }

    lastTimestamp = releaseTimeNs;
    unstableCount = stableWindow.isStable() ? 0 : unstableCount + 1;
  }

  /**
   * Resets frame rate estimation to its initial state.
   */
  public void reset() {
    stableWindow.reset();
    pendingWindow.reset();
    transitioning = false;
    lastTimestamp = -9223372036854775807L;
    unstableCount = 0;
  }

  public static final class IntervalWindow {

    /**
     * isStable() needs more than 15 samples, so at least 16 frames, and no outlier in any of the
     * 15 ring slots.
     */
    private static final int WINDOW_SIZE_IN_INTERVALS = 15;

    public final boolean[] outlierFlags = new boolean[WINDOW_SIZE_IN_INTERVALS];

    public long firstTimestamp;
    public long referenceInterval;
    public long totalInterval;
    public long intervalCount;
    public long sampleCount;
    public long lastTimestamp;
    public int outlierCount;

    public long getTotalInterval() {
      return totalInterval;
    }

    public long getAverageInterval() {
      return intervalCount == 0 ? 0 : totalInterval / intervalCount;
    }

    public boolean isLatestOutlier() {
      return sampleCount != 0 && outlierFlags[indexOf(sampleCount - 1)];
    }

    public boolean isStable() {
      return sampleCount > WINDOW_SIZE_IN_INTERVALS && outlierCount == 0;
    }

    public void addSample(long timestamp) {
      if (sampleCount == 0) {
        firstTimestamp = timestamp;
      } else if (sampleCount == 1) {
        referenceInterval = timestamp - firstTimestamp;
        totalInterval = referenceInterval;
        intervalCount = 1;
      } else {
        long interval = timestamp - lastTimestamp;
        int index = indexOf(sampleCount);
        // An interval matches when it is within 1 ms of the first interval. With a first interval
        // of 16,666,667 ns, intervals from 15,666,667 to 17,666,667 ns count. Other intervals are
        // flagged as outliers and left out of the total.
        if (Math.abs(interval - referenceInterval) <= 1_000_000) {
          intervalCount++;
          totalInterval += interval;
          if (outlierFlags[index]) {
            outlierFlags[index] = false;
            outlierCount--;
          }
        } else {
          if (!outlierFlags[index]) {
            outlierFlags[index] = true;
            outlierCount++;
          }
        }
      }

      sampleCount++;
      lastTimestamp = timestamp;
    }

    /**
     * firstTimestamp, referenceInterval and lastTimestamp are not cleared here; the next two
     * samples overwrite them before they are used.
     */
    public void reset() {
      sampleCount = 0;
      intervalCount = 0;
      totalInterval = 0;
      outlierCount = 0;
      Arrays.fill(outlierFlags, false);
    }

    public static int indexOf(long sampleSequence) {
      return (int) (sampleSequence % WINDOW_SIZE_IN_INTERVALS);
    }
  }
}
