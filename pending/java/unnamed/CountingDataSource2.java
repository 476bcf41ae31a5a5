/*
 * Wraps another media data source, forwards every call to it, and keeps a running total of the
 * bytes that read returns. Opening through b first records the requested URI. A finally block then
 * replaces that URI with the upstream's l() URI when it is non-null and takes the upstream's d()
 * headers, so these values reflect the last open even when the open throws. Opening does not clear
 * the byte count; callers reset it with resetBytesRead.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class CountingDataSource2 implements androidx.media3.datasource.a {
    public long bytesRead;
    public final androidx.media3.datasource.a upstream;
    public Uri openedUri;
    public Map<String, List<String>> responseHeaders;

    public CountingDataSource2(androidx.media3.datasource.a upstream) {
        this.upstream = Assertions2.checkNotNull(upstream);
        this.openedUri = Uri.EMPTY;
        this.responseHeaders = Collections.EMPTY_MAP;
    }

    @Override
    public long b(SourceSpec spec) throws IOException {
        this.openedUri = spec.uri;
        this.responseHeaders = Collections.EMPTY_MAP;
        try {
            return this.upstream.b(spec);
        } finally {
            Uri uri = l();
            if (uri != null) {
                this.openedUri = uri;
            }
            this.responseHeaders = d();
        }
    }

    @Override
    public void close() throws IOException {
        this.upstream.close();
    }

    @Override
    public Map<String, List<String>> d() {
        return this.upstream.d();
    }

    @Override
    public Uri l() {
        return this.upstream.l();
    }

    @Override
    public void o(TransferObserver observer) {
        Assertions2.checkNotNull(observer);
        this.upstream.o(observer);
    }

    public long getBytesRead() {
        return this.bytesRead;
    }

    public Uri getOpenedUri() {
        return this.openedUri;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return this.responseHeaders;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = this.upstream.read(buffer, offset, length);
        // -1 marks the end of input, so it is not added; e.g. reads of 100 and 40 followed by -1
        // leave bytesRead at 140.
        if (count != -1) {
            this.bytesRead += count;
        }
        return count;
    }

    public void resetBytesRead() {
        this.bytesRead = 0;
    }
}
