/*
 * Turns parallel arrays of chunk start times and byte offsets into seek points, adding an entry at
 * time 0 when the first chunk starts later. getSeekPoints returns the chunk found by the floor
 * search and, unless the time matches exactly or the chunk is the last one, the following chunk as
 * well.
 */
package unnamed;

public final class ChunkIndexSeekMap implements SeekMap {

  public final boolean isSeekable;
  public final long[] timesUs;
  public final long[] offsets;
  public final long durationUs;

  public ChunkIndexSeekMap(long[] offsets, long[] timesUs, long durationUs) {
    Assertions.checkArgument(offsets.length == timesUs.length);
    int chunkIndexSize = timesUs.length;
    // Empty arrays make the map unseekable, and getSeekPoints then returns only SeekPoint.START.
    isSeekable = chunkIndexSize > 0;
    if (isSeekable && timesUs[0] > 0) {
      // Add an entry for a random-access seek point at time 0.
      int newChunkIndexSize = chunkIndexSize + 1;
      this.timesUs = new long[newChunkIndexSize];
      this.offsets = new long[newChunkIndexSize];
      // Copying to index 1 leaves slot 0 at its default of 0 for both time and offset; times
      // {1000, 5000} with offsets {100, 900} become {0, 1000, 5000} and {0, 100, 900}.
      System.arraycopy(offsets, 0, this.offsets, 1, chunkIndexSize);
      System.arraycopy(timesUs, 0, this.timesUs, 1, chunkIndexSize);
    } else {
      this.timesUs = timesUs;
      this.offsets = offsets;
    }
    this.durationUs = durationUs;
  }

  @Override
  public boolean isSeekable() {
    return isSeekable;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    if (!isSeekable) {
      return new SeekMap.SeekPoints(SeekPoint.START);
    }
    int index =
        Util.binarySearchFloor(timesUs, timeUs, true, true);
    SeekPoint seekPoint = new SeekPoint(timesUs[index], offsets[index]);
    // With the arrays above and timeUs 3000, a floor index of 1 gives (1000, 100), which is
    // neither exact nor last, so (5000, 900) is returned with it.
    if (seekPoint.timeUs == timeUs || index == timesUs.length - 1) {
      return new SeekMap.SeekPoints(seekPoint);
    } else {
      SeekPoint nextSeekPoint = new SeekPoint(timesUs[index + 1], offsets[index + 1]);
      return new SeekMap.SeekPoints(seekPoint, nextSeekPoint);
    }
  }
}
