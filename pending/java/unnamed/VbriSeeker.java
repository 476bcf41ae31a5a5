/*
 * Builds a byte-position seek table from a VBRI header and answers time and position lookups from
 * it. parse reads the frame count and table layout and derives the duration. It then walks the
 * entries, giving each an evenly spaced time and the byte offset reached so far. Lookups use the
 * floor entry, without interpolating between entries.
 */
package unnamed;

public final class VbriSeeker implements SeekMap2 {
    public final long durationUs;
    public final long[] positions;
    public final long[] timesUs;
    public final long dataEndPosition;

    public VbriSeeker(long[] timesUs, long[] positions, long durationUs, long dataEndPosition) {
        this.timesUs = timesUs;
        this.positions = positions;
        this.durationUs = durationUs;
        this.dataEndPosition = dataEndPosition;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    public static VbriSeeker parse(long inputLength, long position, MpegAudioUtil.AudioHeader audioHeader, ParsableByteArray frame) {
        int segmentSize;
        frame.skipBytes(10);
        int numFrames = frame.readInt();
        if (numFrames <= 0) {
            return null;
        }
        int sampleRate = audioHeader.sampleRate;
        // 1152 samples per frame are used at sample rates of 32000 and above, else 576. Example:
        // 1000 frames at 44100 Hz gives 1000*1152*1000000/44100, about 26,122,448 us.
        long durationUs = Util.scaleLargeTimestamp(numFrames, ((audioHeader.sampleRate >= 32000 ? 1152 : 576) * 1000000L), sampleRate);
        int entryCount = frame.readUnsignedShort();
        int scale = frame.readUnsignedShort();
        int entrySize = frame.readUnsignedShort();
        frame.skipBytes(2);
        // minPosition is the byte just past the header frame, so early entries never point inside
        // the header itself.
        long minPosition = position + audioHeader.frameSize;
        long[] timesUs = new long[entryCount];
        long[] positions = new long[entryCount];
        for (int index = 0; index < entryCount; index++) {
            // Times are evenly spaced: with 4 entries and 8,000,000 us they are 0, 2,000,000,
            // 4,000,000 and 6,000,000. Each position is recorded before its own segment is added,
            // so it marks where that segment starts.
            timesUs[index] = (index * durationUs) / entryCount;
            positions[index] = Math.max(position, minPosition);
            // The entry size selects how many bytes each segment size occupies.
            if (entrySize == 1) {
                segmentSize = frame.readUnsignedByte();
            } else if (entrySize == 2) {
                segmentSize = frame.readUnsignedShort();
            } else if (entrySize == 3) {
                segmentSize = frame.readUnsignedInt24();
            } else if (entrySize != 4) {
                // Any entry size outside 1 to 4 rejects the whole table.
                return null;
            } else {
                segmentSize = frame.readUnsignedIntToInt();
            }
            // Example: segment size 300 with scale 2 advances the position by 600 bytes.
            position += segmentSize * scale;
        }
        // A known input length that disagrees only logs a warning; the summed position is still
        // used as the data end.
        if (inputLength != -1L && inputLength != position) {
            StringBuilder message = new StringBuilder(67);
            message.append("VBRI data size mismatch: ");
            message.append(inputLength);
            message.append(", ");
            message.append(position);
            Logger22.warn("VbriSeeker", message.toString());
        }
        return new VbriSeeker(timesUs, positions, durationUs, position);
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public long getTimeUs(long position) {
        // Returns the time of the floor entry for the position, with no interpolation between
        // entries.
        return this.timesUs[Util.binarySearchFloor(this.positions, position, true, true)];
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        int i = Util.binarySearchFloor(this.timesUs, timeUs, true, true);
        SeekPoint seekPoint = new SeekPoint(this.timesUs[i], this.positions[i]);
        // A single point is returned on an exact hit, when the target lies before the first entry,
        // or at the last entry. Otherwise the floor entry and the next one are returned as a pair
        // around the target.
        if (seekPoint.timeUs >= timeUs || i == this.timesUs.length - 1) {
            return new SeekMap.SeekPoints(seekPoint);
        }
        int nextIndex = i + 1;
        return new SeekMap.SeekPoints(seekPoint, new SeekPoint(this.timesUs[nextIndex], this.positions[nextIndex]));
    }

    @Override
    public long getDataEndPosition() {
        return this.dataEndPosition;
    }
}
