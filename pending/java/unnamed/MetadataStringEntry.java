/*
 * Wraps one string metadata value: parse reads every remaining byte of the buffer as that string,
 * and getType returns a fixed constant.
 */
package unnamed;

public final class MetadataStringEntry implements Typed {
  public final String value;

  public MetadataStringEntry(String value) {
    this.value = value;
  }

  public static MetadataStringEntry parse(ParsableByteArray2 data) {
    return new MetadataStringEntry(data.readString(data.bytesLeft()));
  }

  @Override
  public int getType() {
    return 1852994675;
  }
}
