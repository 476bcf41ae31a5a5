/*
 * Skips up to toSkip bytes of a stream and returns how many were actually skipped, which is fewer
 * only at end of stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
    public static long skipFully(InputStream input, long toSkip) throws IOException {
        Preconditions2.checkNotNull(input);
        Preconditions2.checkArgument(toSkip >= 0);
        long remaining = toSkip;
        while (remaining > 0) {
            long skipped = input.skip(remaining);
            // When skip makes no progress, one byte is read to tell a stall from end of stream; at
            // end the loop stops, otherwise that byte counts as skipped.
            if (skipped <= 0) {
                if (input.read() == -1) {
                    break;
                }
                skipped = 1;
            }
            remaining -= skipped;
        }
        return toSkip - remaining;
    }
}
