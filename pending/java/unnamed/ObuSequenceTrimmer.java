package unnamed;

import androidx.media3.container.ObuParser;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Finds how much of an AV1 sample buffer can be cut off at its end, using the last seen
 * sequence header.
 */
public final class ObuSequenceTrimmer {

  public ObuParser.d sequenceHeader;

  /** Resets its state. */
  public void reset() {
    sequenceHeader = null;
  }

  /**
   * Returns the limit up to which {@code data} is kept: the end of the last OBU that can't be
   * dropped, {@code data.position()} if all OBUs can be dropped, or {@code data.limit()} if the
   * buffer is not trimmed.
   */
  public int getTrimmedLimit(ByteBuffer data, boolean keepOnlyFirstFrame) {
    // An empty list leaves trimmedIndex at -1, so the result is data.position().
    List<ObuParser.c> parsedObuList = ObuParser.e(data);
    recordSequenceHeader(parsedObuList);

    int trimmedIndex = parsedObuList.size() - 1;
    // Number of frame (6) and frame header (3) OBUs among the droppable trailing OBUs.
    int lastTemporalUnitAccessCount = 0;
    // Walks back from the last OBU while shouldKeepObu returns true. Despite the name, a true
    // result marks an OBU that is cut off.
    while (trimmedIndex >= 0 && shouldKeepObu(parsedObuList.get(trimmedIndex), keepOnlyFirstFrame)) {
      if (parsedObuList.get(trimmedIndex).a == 6
          || parsedObuList.get(trimmedIndex).a == 3) {
        lastTemporalUnitAccessCount++;
      }
      trimmedIndex--;
    }

    // Nothing is trimmed if more than one frame or frame header would be cut, or if eight or more
    // OBUs remain. Example: with five OBUs where only the last is cut, index 3 remains and its end
    // is returned.
    if (lastTemporalUnitAccessCount > 1 || trimmedIndex + 1 >= 8) {
      return data.limit();
    }

    return (trimmedIndex >= 0)
        ? parsedObuList.get(trimmedIndex).b.limit()
        : data.position();
  }

  public final void recordSequenceHeader(List<ObuParser.c> parsedObuList) {
    for (int i = 0; i < parsedObuList.size(); i++) {
      if (parsedObuList.get(i).a == 1) {
        sequenceHeader = ObuParser.d.a(parsedObuList.get(i));
      }
    }
  }

  /**
   * Types 2 and 15 can always be cut. Frames need a recorded sequence header, so none is cut
   * before a type 1 OBU has been seen.
   */
  public final boolean shouldKeepObu(ObuParser.c currentObu, boolean keepOnlyFirstFrame) {
    if (currentObu.a == 2
        || currentObu.a == 15) {
      return true;
    }

    if (currentObu.a == 3 && !keepOnlyFirstFrame) {
      return false;
    }

    if (currentObu.a == 6
        || currentObu.a == 3) {
      if (sequenceHeader != null) {
        ObuParser.b trimInfo = ObuParser.b.b(sequenceHeader, currentObu);
        if (trimInfo != null && !trimInfo.a()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Records the last sequence header found in {@code data}.
   */
  public void updateSequenceHeader(ByteBuffer data) {
    List<ObuParser.c> parsedObuList = ObuParser.e(data);
    recordSequenceHeader(parsedObuList);
  }
}
