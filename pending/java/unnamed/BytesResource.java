/*
 * Wraps a byte array, rejected if null at construction, as a Resource whose size is the array's
 * length. get returns that same array each time, and recycle does nothing.
 */
package unnamed;

public class BytesResource implements Resource<byte[]> {
  public final byte[] mBytes;

  public BytesResource(byte[] bytes) {
    mBytes = Preconditions.checkNotNull(bytes);
  }

  @Override
  public Class<byte[]> getResourceClass() {
    return byte[].class;
  }

  @Override
  public byte[] get() {
    return mBytes;
  }

  @Override
  public int getSize() {
    return mBytes.length;
  }

  @Override
  public void recycle() {
  }
}
