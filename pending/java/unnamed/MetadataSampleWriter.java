/*
 * Writes each incoming buffer as one sample on a track created in init. init must run before
 * writeSample, which reads start and end times from extractorOutput and drops the buffer when
 * either is the unset sentinel.
 */
package unnamed;

public final class MetadataSampleWriter implements SampleWriter {

  public ExtractorOutput extractorOutput;
  public Texture trackOutput;
  public androidx.media3.common.a format;

  public MetadataSampleWriter(String id, String mimeType) {
    format =
        new androidx.media3.common.a.b()
            .W(mimeType)
            .y0(id)
            .P();
  }

  public final void flushOutputs() {
    Checks2.checkNotNull(extractorOutput);
    StringUtil.release(trackOutput);
  }

  // SampleWriter implementation.
  @Override
  public void init(
      ExtractorOutput extractorOutput, VideoRenderer cea608TrackOutputProvider, TrackSetup.Request idGenerator) {
    this.extractorOutput = extractorOutput;
    idGenerator.finish();
    trackOutput = cea608TrackOutputProvider.createTexture(idGenerator.getTrackId(), 5);
    trackOutput.setFormat(format);
  }

  @Override
  public void writeSample(ParsableByteArray data) {
    flushOutputs();
    long ptsUs = extractorOutput.getStartTimeUs();
    long streamLastTimestampUs = extractorOutput.getEndTimeUs();
    if (ptsUs == -9223372036854775807L || streamLastTimestampUs == -9223372036854775807L) {
      // There is no reliable timing information.
      return;
    }
    // The format is rebuilt and sent to trackOutput only when the end timestamp differs from the
    // one it holds, so samples sharing an end time reuse it.
    if (streamLastTimestampUs != format.t) {
      format = format.b().C0(streamLastTimestampUs).P();
      trackOutput.setFormat(format);
    }
    // All remaining bytes form a single sample of sampleSize bytes stamped with ptsUs.
    int sampleSize = data.bytesLeft();
    trackOutput.writeData(data, sampleSize);
    trackOutput.writeSampleMetadata(
        ptsUs, 1, sampleSize, 0, /* cryptoData= */ null);
  }
}
