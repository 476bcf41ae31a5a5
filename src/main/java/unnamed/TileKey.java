/*
 * Value key made of two ints, equal when both match. The hash XORs major shifted left 16 bits with
 * minor, e.g. (1,2) gives 65538.
 */
package unnamed;

public final class TileKey {
    public final int major;
    public final int minor;

    public TileKey(int majorKey, int minorKey) {
        this.major = majorKey;
        this.minor = minorKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TileKey)) {
            return false;
        }
        TileKey tileKey = (TileKey) obj;
        return this.major == tileKey.major && this.minor == tileKey.minor;
    }

    @Override
    public int hashCode() {
        return (this.major << 16) ^ this.minor;
    }
}
