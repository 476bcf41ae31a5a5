package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A {@link DataSource} wrapper for counting the number of bytes that are read.
 */
public final class CountingDataSource implements DataSource {

  public final DataSource upstream;
  public Uri openedUri;
  public Map<String, List<String>> openedResponseHeaders;
  /**
   * Cumulative across opens; open and close never reset it.
   */
  public long bytesRead;

  /**
   * @param upstream Upstream {@link DataSource} to wrap.
   */
  public CountingDataSource(DataSource upstream) {
    this.upstream = Assertions.checkNotNull(upstream);
    openedUri = Uri.EMPTY;
    openedResponseHeaders = Collections.emptyMap();
  }

  /** Returns the URI of the most recently opened data. */
  public Uri getOpenedUri() {
    return openedUri;
  }

  /** Returns the most recent response headers. */
  public Map<String, List<String>> getOpenedResponseHeaders() {
    return openedResponseHeaders;
  }

  /** Returns the total count of bytes that have been read. */
  public long getBytesRead() {
    return bytesRead;
  }

  @Override
  public void addTransferListener(TransferListener transferListener) {
    Assertions.checkNotNull(transferListener);
    upstream.addTransferListener(transferListener);
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    // Set to the requested URI first, so it still reflects this request if upstream.open throws;
    // on success it is replaced by the upstream's URI.
    openedUri = dataSpec.uri;
    openedResponseHeaders = Collections.emptyMap();
    long result = upstream.open(dataSpec);
    openedUri = Assertions.checkNotNull(getUri());
    openedResponseHeaders = getResponseHeaders();
    return result;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws IOException {
    int bytesRead = upstream.read(buffer, offset, readLength);
    // -1 marks the end of input and is not counted.
    if (bytesRead != -1) {
      this.bytesRead += bytesRead;
    }
    return bytesRead;
  }

  @Override
  public Uri getUri() {
    return upstream.getUri();
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    return upstream.getResponseHeaders();
  }

  @Override
  public void close() throws IOException {
    // The opened URI, headers and byte count are kept after closing.
    upstream.close();
  }
}
