/*
 * Wraps another ExtractorInput and passes each read, peek, skip and position call to it with the
 * same arguments, returning its result or exception unchanged. The wrapper keeps no state of its
 * own. Because the class is not final, a subclass can override single methods while the rest keep
 * delegating.
 */
package unnamed;

import java.io.IOException;

/** Forwards all methods to another {@link ExtractorInput}. */
public class ForwardingExtractorInput implements ExtractorInput {

  /**
   * All read and peek positions live in this input, so calls made directly on it and calls made
   * through the wrapper move the same cursors.
   */
  public final ExtractorInput input;

  /**
   * The input is stored without a check, so a null one fails with NullPointerException on the
   * first forwarded call.
   */
  public ForwardingExtractorInput(ExtractorInput input) {
    this.input = input;
  }

  @Override
  public int skip(int length) throws IOException {
    return input.skip(length);
  }

  @Override
  public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput)
      throws IOException {
    return input.readFully(target, offset, length, allowEndOfInput);
  }

  @Override
  public void resetPeekPosition() {
    input.resetPeekPosition();
  }

  @Override
  public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput)
      throws IOException {
    return input.peekFully(target, offset, length, allowEndOfInput);
  }

  @Override
  public long getPeekPosition() {
    return input.getPeekPosition();
  }

  @Override
  public long getLength() {
    return input.getLength();
  }

  @Override
  public long getPosition() {
    return input.getPosition();
  }

  @Override
  public void advancePeekPosition(int length) throws IOException {
    input.advancePeekPosition(length);
  }

  @Override
  public int peek(byte[] target, int offset, int length) throws IOException {
    return input.peek(target, offset, length);
  }

  @Override
  public void skipFully(int length) throws IOException {
    input.skipFully(length);
  }

  @Override
  public boolean skipFully(int length, boolean allowEndOfInput) throws IOException {
    return input.skipFully(length, allowEndOfInput);
  }

  @Override
  public void peekFully(byte[] target, int offset, int length) throws IOException {
    input.peekFully(target, offset, length);
  }

  @Override
  public void readFully(byte[] target, int offset, int length) throws IOException {
    input.readFully(target, offset, length);
  }

  @Override
  public int read(byte[] target, int offset, int length) throws IOException {
    return input.read(target, offset, length);
  }
}
