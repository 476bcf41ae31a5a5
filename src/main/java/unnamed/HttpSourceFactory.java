/*
 * Builds ExoPlayer HTTP data sources that fetch through an OkHttp call factory. Each OkHttpSource
 * shares the factory's call factory, request properties, cache control and RequestContext. open
 * merges the header sets, adds a Range header when only part of the resource is wanted, runs the
 * call synchronously and positions the body stream. read then pulls bytes until the known length
 * is used up or the stream ends, and close ends the transfer and releases the response. Each
 * DataSpec needs open, read and close in that order.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Video data sources that fetch over OkHttp. Each request carries the app's request properties
 * (such as the User-Agent) and, as its RequestContext tag, what it is fetching for; a byte range
 * is asked for with a Range header.
 */
public final class HttpSourceFactory implements HttpDataSource.Factory {
    public final Call.Factory callFactory;
    public final HttpDataSource.RequestProperties requestProperties;
    /**
     * Set through setDefaultRequestProperties; it is merged first, so every other header source
     * overrides it.
     */
    public final HttpDataSource.RequestProperties defaultRequestProperties = new HttpDataSource.RequestProperties();
    public final long offset;
    public final RequestListener listener;
    public final TransferListener transferListener;
    public final CacheControl cacheControl;
    public final RequestContext requestContext;

    public HttpSourceFactory(Call.Factory callFactory, HttpDataSource.RequestProperties requestProperties, long offset,
                             RequestListener listener, TransferListener transferListener, CacheControl cacheControl,
                             RequestContext requestContext) {
        this.callFactory = callFactory;
        this.requestProperties = requestProperties;
        this.offset = offset;
        this.listener = listener;
        this.transferListener = transferListener;
        this.cacheControl = cacheControl;
        this.requestContext = requestContext;
    }

    @Override
    public HttpDataSource createDataSource() {
        // Every call returns a new source with its own properties and state, and the transfer
        // listener, when given, is attached to each one.
        OkHttpSource source = new OkHttpSource();
        if (transferListener != null) {
            source.addTransferListener(transferListener);
        }
        return source;
    }

    @Override
    public HttpDataSource.Factory setDefaultRequestProperties(Map<String, String> properties) {
        defaultRequestProperties.clearAndSet(properties);
        return this;
    }

    public final class OkHttpSource extends BaseDataSource implements HttpDataSource {
        /**
         * Headers set on this one source; they override the factory's sets but not the DataSpec's
         * own headers.
         */
        public final HttpDataSource.RequestProperties ownProperties = new HttpDataSource.RequestProperties();
        public DataSpec dataSpec;
        public Response response;
        public InputStream stream;
        /**
         * bytesToRead is LENGTH_UNSET when the length is unknown, and opened records whether
         * transferStarted was reported so that close reports transferEnded only once.
         */
        public long bytesToRead;
        public long bytesRead;
        public boolean opened;

        public OkHttpSource() {
            super(true);
        }

        @Override
        public long open(DataSpec dataSpec) throws HttpDataSourceException {
            this.dataSpec = dataSpec;
            // The counters are reset first, so a source reused for a second DataSpec starts from
            // zero.
            bytesRead = 0;
            bytesToRead = 0;
            transferInitializing(dataSpec);

            Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());
            // Later putAll calls win, which gives the order default, factory, source, then
            // DataSpec headers. builder.header replaces rather than adds, so each name is sent
            // once.
            Map<String, String> headers = new HashMap<>(defaultRequestProperties.getSnapshot());
            if (requestProperties != null) {
                headers.putAll(requestProperties.getSnapshot());
            }
            headers.putAll(ownProperties.getSnapshot());
            headers.putAll(dataSpec.httpRequestHeaders);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            // A Range header is needed only when the read does not start at 0 or has a fixed
            // length. For example, position 100 with length 50 gives "bytes=100-149", and position
            // 100 with no length gives "bytes=100-".
            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                String range = "bytes=" + dataSpec.position + "-";
                if (dataSpec.length != C.LENGTH_UNSET) {
                    range += dataSpec.position + dataSpec.length - 1;
                }
                builder.header("Range", range);
            }
            if (cacheControl != null) {
                builder.cacheControl(cacheControl);
            }
            // The RequestContext is attached as a typed tag, so code that sees the request can
            // read it back with tag(RequestContext.class).
            builder.tag(RequestContext.class, requestContext);

            try {
                // execute blocks the calling thread until the response headers arrive.
                response = callFactory.newCall(builder.build()).execute();
            } catch (IOException e) {
                throw new HttpDataSourceException(e, dataSpec,
                        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, HttpDataSourceException.TYPE_OPEN);
            }
            ResponseBody body = response.body();
            // Any non-2xx answer or a missing body ends the open. The status, message and headers
            // are saved before the response is closed, and the exception carries them with an
            // empty body.
            if (!response.isSuccessful() || body == null) {
                int code = response.code();
                Map<String, List<String>> responseHeaders = response.headers().toMultimap();
                String message = response.message();
                closeResponse();
                throw new InvalidResponseCodeException(code, message, null, responseHeaders, dataSpec, new byte[0]);
            }
            stream = body.byteStream();

            // A full (200) answer to a range request starts at 0, so the bytes before the asked
            // position are skipped.
            long skip = response.code() == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
            try {
                // skip may return fewer bytes than asked, so it loops. A zero or negative return
                // means the stream ended before the position, for example a 200 answer shorter
                // than the requested position.
                while (skip > 0) {
                    long skipped = stream.skip(skip);
                    if (skipped <= 0) {
                        throw new HttpDataSourceException(dataSpec,
                                PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE, HttpDataSourceException.TYPE_OPEN);
                    }
                    skip -= skipped;
                }
            } catch (IOException e) {
                closeResponse();
                throw new HttpDataSourceException(e, dataSpec,
                        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, HttpDataSourceException.TYPE_OPEN);
            }

            if (dataSpec.length != C.LENGTH_UNSET) {
                bytesToRead = dataSpec.length;
            } else {
                long contentLength = body.contentLength();
                // With no length asked for, the count comes from Content-Length. For a 200 answer
                // the skipped prefix is taken off, so 1000 bytes with position 300 leave 700; a
                // 206 answer's length already starts at the position. An unknown length stays
                // LENGTH_UNSET.
                bytesToRead = contentLength == -1 ? C.LENGTH_UNSET : contentLength - (response.code() == 200 ? dataSpec.position : 0);
            }
            // opened is set only after every failure point, so a failed open never reports
            // transferEnded in close.
            opened = true;
            transferStarted(dataSpec);
            return bytesToRead;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
            if (length == 0) {
                return 0;
            }
            // With a known length the read is capped at what is left: 700 to read, 650 already
            // read and 100 asked give 50. When nothing is left, end of input is returned without
            // touching the stream.
            if (bytesToRead != C.LENGTH_UNSET) {
                long remaining = bytesToRead - bytesRead;
                if (remaining == 0) {
                    return C.RESULT_END_OF_INPUT;
                }
                length = (int) Math.min(length, remaining);
            }
            int read;
            try {
                read = stream.read(buffer, offset, length);
            } catch (IOException e) {
                throw new HttpDataSourceException(e, dataSpec,
                        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, HttpDataSourceException.TYPE_READ);
            }
            // The stream's -1 becomes ExoPlayer's end-of-input marker, and only real byte counts
            // are added up and reported.
            if (read == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            bytesRead += read;
            bytesTransferred(read);
            return read;
        }

        @Override
        public Uri getUri() {
            // Reports the URL of the request that produced the response, which after redirects can
            // differ from the DataSpec URI; it is null when nothing is open.
            return response == null ? null : Uri.parse(response.request().url().toString());
        }

        @Override
        public void close() {
            // transferEnded is paired with transferStarted only once even if close runs twice,
            // while the response is released on every call.
            if (opened) {
                opened = false;
                transferEnded();
            }
            closeResponse();
        }

        public void closeResponse() {
            if (response != null) {
                response.close();
                response = null;
            }
            // Clearing the fields makes getResponseCode answer -1 and getUri null until the next
            // open.
            stream = null;
        }

        @Override
        public void setRequestProperty(String name, String value) {
            ownProperties.set(name, value);
        }

        @Override
        public void clearRequestProperty(String name) {
            ownProperties.remove(name);
        }

        @Override
        public void clearAllRequestProperties() {
            ownProperties.clear();
        }

        @Override
        public int getResponseCode() {
            return response == null ? -1 : response.code();
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return response == null ? Collections.emptyMap() : response.headers().toMultimap();
        }
    }
}
