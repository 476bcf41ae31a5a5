/*
 * Keeps a shared disk cache for video, bounded by an LRU evictor, and builds ExoPlayer progressive
 * media sources that read through it. initialize must run before getInstance, which throws
 * otherwise. The upstream is either an OkHttp client or a lazily built Cronet engine with OkHttp
 * as fallback, and Cronet callbacks feed the protocol, throughput and forceHttp state that later
 * requests use. preload hands one request at a time to a background thread through fields guarded
 * by lock. That thread writes the opening bytes into the same cache under the request's unique
 * key, so playback built by buildPreloadRequest can read them.
 */
package unnamed;

import android.annotation.SuppressLint;
import unnamed.AppContext;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import cn.melsania.framework.exception.ServiceNotFoundException;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ext.cronet.CronetDataSource;
import com.google.android.exoplayer2.ext.cronet.CronetEngineWrapper;
import com.google.android.exoplayer2.ext.okhttp.CocoCronetProvider;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import java.io.File;
import java.util.NavigableSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.NetworkQualityThroughputListener;
import org.chromium.net.RequestFinishedInfo;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class VideoPreloadCache {
    public final PriorityTaskManager taskManager = new PriorityTaskManager();
    /**
     * Guards the handoff of uri, offset, cacheKey, dataSpec and preloadRequest between preload()
     * and the preload thread, and is the monitor that thread waits on when it is idle.
     */
    public final Object lock = new Object();
    public volatile long offset;
    public volatile Uri uri;
    public volatile String cacheKey;
    public volatile RequestListener dataSpec;
    public volatile Thread preloadThread;
    /**
     * Set by the Cronet request-finished callback. While true, buildPreloadRequest keeps the URL's
     * scheme instead of upgrading it to https.
     */
    public boolean forceHttp = false;
    public final OkHttpClient httpClient;
    public final HttpDataSource.RequestProperties httpFactory;
    public final SimpleCache cache;
    /**
     * Starts as the useCronet argument and is turned off once building the Cronet engine or its
     * data source factory throws.
     */
    public boolean cronetEnabled = false;
    public CronetEngineWrapper cronetFactory = null;
    public ExperimentalCronetEngine cronetEngine = null;
    public static volatile boolean initialized;
    public static VideoPreloadCache instance;
    public ExecutorService executor;
    public volatile VideoUrlInfo preloadRequest;
    /**
     * Zero means no value yet. The Cronet throughput listener overwrites it with observations
     * above 10 kbps.
     */
    public volatile int throughputKbps = 0;
    /**
     * Starts as "http", which never triggers the https upgrade. Cronet callbacks replace it with
     * the negotiated protocol or the URL scheme.
     */
    public String networkProtocol = "http";
    public RequestFinishedInfo.Metrics metrics;

    /**
     * Builds the OkHttp client that is used directly or as the Cronet fallback. It gets a named
     * dispatcher, 5 s connect, read and write timeouts, a metrics event listener per call, and
     * PlayIdInterceptor ahead of the caller's interceptors, whose null entries are skipped.
     */
    public VideoPreloadCache(File file, long maxCacheSize, HttpDataSource.RequestProperties requestFactory, Interceptor... interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.dispatcher(NamedDispatcher.create("DataSourceCache"));
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        builder.connectTimeout(5000L, timeUnit);
        builder.readTimeout(5000L, timeUnit);
        builder.writeTimeout(5000L, timeUnit);
        builder.eventListenerFactory(MetricsEventListener::new);
        builder.addInterceptor(new PlayIdInterceptor());
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) {
                    builder.addInterceptor(interceptor);
                }
            }
        }
        this.httpClient = builder.build();
        this.httpFactory = requestFactory;
        // SimpleCache locks its directory, so a second instance on the same folder fails. The
        // evictor drops least recently used spans once maxCacheSize bytes are exceeded.
        this.cache = new SimpleCache(file, new LeastRecentlyUsedCacheEvictor(maxCacheSize));
        this.taskManager.add(0);
        this.taskManager.add(100);
    }

    public static VideoPreloadCache getInstance() {
        VideoPreloadCache videoPreloadCache = instance;
        if (videoPreloadCache != null) {
            return videoPreloadCache;
        }
        // Callers must run initialize first, because this throws instead of returning null.
        throw new NullPointerException("DataSourceCache was not initialized!");
    }

    public static void initialize(File file, long maxCacheSize, HttpDataSource.RequestProperties requestFactory, boolean useCronet, Interceptor... interceptors) {
        if (initialized) {
            Logger.warn("DataSourceCache", "DataSourceCache has already been initialized! `DataSourceCache.initialize(...)` should only be called 1 single time to avoid memory leaks!");
        } else {
            initialized = true;
        }
        // On a repeat call instance is already set, so the new arguments, including useCronet, are
        // ignored and the first instance stays.
        if (instance == null) {
            instance = new VideoPreloadCache(file, maxCacheSize, requestFactory, useCronet, interceptors);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public int getHttpRttMs2() {
        int rttMs = -1;
        // Returns -1 unless Cronet is enabled and createDataSource has built its engine.
        if (this.cronetEnabled && this.cronetEngine != null) {
            rttMs = this.cronetEngine.getHttpRttMs();
        }
        return rttMs;
    }

    public String getNetworkProtocol() {
        return this.networkProtocol;
    }

    public RequestFinishedInfo.Metrics getMetrics() {
        return this.metrics;
    }

    public int getThroughputKbps() {
        // The engine is polled only while the field is still 0. After that, the value changes only
        // through the throughput listener.
        if (this.throughputKbps == 0 && this.cronetEngine != null) {
            this.throughputKbps = this.cronetEngine.getDownstreamThroughputKbps();
        }
        return this.throughputKbps;
    }

    public int getTransportRttMs2() {
        int rttMs = -1;
        if (this.cronetEnabled && this.cronetEngine != null) {
            rttMs = this.cronetEngine.getTransportRttMs();
        }
        return rttMs;
    }

    public boolean isCronetEnabled() {
        return this.cronetEnabled;
    }

    @SuppressLint({"NewThread"})
    public void preload(VideoUrlInfo request, RequestListener listener) {
        String url = request.getUrl();
        try {
            // Preloading uses rewrite mode 1. When no UrlRewriter service is registered, the URL
            // is used unchanged.
            url = ServiceLocator.get(UrlRewriter.class).rewrite(url, 1);
        } catch (ServiceNotFoundException ignored) {
        }
        Uri parsedUri = Uri.parse(url);
        // The pending request replaces any earlier one the thread has not picked up yet, and
        // offset 0 makes the data source start at the beginning.
        synchronized (this.lock) {
            this.uri = parsedUri;
            this.offset = 0L;
            this.cacheKey = request.getUniqueKey();
            this.dataSpec = listener;
            this.preloadRequest = request;
        }
        // A live thread is interrupted instead of starting a second one. This wakes it from
        // lock.wait(), so its loop reads the new fields.
        if (this.preloadThread == null || this.preloadThread.getState() == Thread.State.TERMINATED) {
            this.preloadThread = new Thread(new PreloadRunnable(), "VideoPreloadThread");
            this.preloadThread.start();
        } else {
            this.preloadThread.interrupt();
        }
    }

    public void removeFromCache(VideoUrlInfo request) {
        String key;
        // Falls back to the request URL when the unique key is null or empty.
        if (TextUtils.isEmpty(request.getUniqueKey())) {
            key = request.getUrl();
        } else {
            key = request.getUniqueKey();
        }
        this.cache.removeResource(key);
    }

    public static MediaSource buildPreloadRequest(VideoUrlInfo request, RequestListener listener, TransferListener transferObserver, RequestContext requestContext) {
        // If the preload thread is still alive and its last request has the same unique key, that
        // thread is interrupted. A different key leaves the preload running.
        if (getInstance().preloadRequest != null && getInstance().preloadRequest.getUniqueKey() != null && getInstance().preloadRequest.getUniqueKey().equals(request.getUniqueKey()) && getInstance().preloadThread != null && getInstance().preloadThread.getState() != Thread.State.TERMINATED) {
            getInstance().preloadThread.interrupt();
        }
        String url = request.getUrl();
        try {
            // Playback uses rewrite mode 0, unlike the mode 1 that preload uses.
            url = ServiceLocator.get(UrlRewriter.class).rewrite(url, 0);
        } catch (ServiceNotFoundException ignored) {
        }
        // Switch to https when the last negotiated protocol was h2, h3 or quic and http is not forced
        Uri uri = Uri.parse((getInstance().forceHttp || TextUtils.isEmpty(getInstance().networkProtocol) || (!getInstance().networkProtocol.contains("h2") && !getInstance().networkProtocol.contains("h3") && !getInstance().networkProtocol.contains("quic"))) ? url : url.replace("http://", "https://"));
        MediaRequestTag requestTag = new MediaRequestTag(uri, request);
        // If Cronet fails to start here, the flag is cleared, and this source and later ones use
        // OkHttp.
        DataSource.Factory dataSourceFactory = getInstance().createDataSource(0L, listener, transferObserver, requestContext, getInstance().cronetEnabled);
        DefaultExtractorsFactory extractorFactory = new DefaultExtractorsFactory();
        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorFactory);
        MediaItem.Builder mediaItem = new MediaItem.Builder().setUri(uri);
        String key = request.getUniqueKey();
        // A custom cache key makes playback read the same cache entries the preload thread writes
        // under that key. Without it, entries are keyed by the URI string.
        if (!TextUtils.isEmpty(key)) {
            mediaItem.setCustomCacheKey(key);
        }
        mediaItem.setTag(requestTag);
        factory.setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy());
        return factory.createMediaSource(mediaItem.build());
    }

    public static TaskHandle emptyHandle() {
        return null;
    }

    public final DataSource.Factory createDataSource(long offset, RequestListener listener, TransferListener transferObserver, RequestContext requestContext, boolean useCronet) {
        DataSource.Factory upstreamFactory;
        if (useCronet) {
            // One single-thread executor runs every Cronet listener callback and the Cronet data
            // source's work. It is created once and reused.
            if (this.executor == null) {
                this.executor = Executors.newSingleThreadExecutor();
            }
            try {
                // The engine is built at most once. Later calls reuse cronetFactory and only wrap
                // it in a new data source factory.
                if (this.cronetFactory == null) {
                    CocoCronetProvider cocoCronetProvider = new CocoCronetProvider(AppContext.get());
                    if (!cocoCronetProvider.isCronetAvailable()) {
                        this.cronetEnabled = false;
                        // The catch below handles this exception: it clears cronetEnabled and
                        // falls back to OkHttp, while cronetFactory stays null.
                        throw new IllegalAccessException("cronet can't be init for libcronet." + cocoCronetProvider.getVersion() + ".so can't load");
                    }
                    // Enables the network quality estimator, which the throughput and RTT getters
                    // read, along with HTTP/2 and QUIC.
                    this.cronetEngine = new ExperimentalCronetEngine.Builder(AppContext.get()).enableNetworkQualityEstimator(true).setThreadPriority(10).enableHttp2(true).enableQuic(true).build();
                    this.cronetEngine.addThroughputListener(new NetworkQualityThroughputListener(this.executor) {
                        @Override
                        public void onThroughputObservation(int throughputKbps, long whenMs, int source) {
                            Logger.debug("DataSourceCache", "throughputKbps:" + throughputKbps + ", whenMs:" + whenMs + ", source:" + source);
                            // Readings of 10 kbps or less are ignored, so they do not replace the
                            // last stored value.
                            if (throughputKbps > 10) {
                                VideoPreloadCache.this.throughputKbps = throughputKbps;
                            }
                        }
                    });
                    this.cronetEngine.addRequestFinishedListener(new RequestFinishedInfo.Listener(this.executor) {
                        @Override
                        public void onRequestFinished(RequestFinishedInfo requestFinishedInfo) {
                            // Everything below runs inside a catch-all, so a failure here only
                            // skips the remaining updates and logging.
                            try {
                                StringBuilder log = new StringBuilder();
                                if (requestFinishedInfo != null && requestFinishedInfo.getResponseInfo() != null) {
                                    log.append("response: \n");
                                    log.append("  protocol:" + requestFinishedInfo.getResponseInfo().getNegotiatedProtocol() + " \n");
                                    // Example: a finished https request that negotiated "h2"
                                    // stores "h2". If its finished reason is 1 (FAILED in Cronet),
                                    // forceHttp becomes true and the next playback URL keeps http,
                                    // and any other reason clears it.
                                    if (!TextUtils.isEmpty(requestFinishedInfo.getResponseInfo().getNegotiatedProtocol())) {
                                        VideoPreloadCache.this.networkProtocol = requestFinishedInfo.getResponseInfo().getNegotiatedProtocol();
                                    }
                                    if (!TextUtils.isEmpty(requestFinishedInfo.getUrl())) {
                                        if (!TextUtils.isEmpty(VideoPreloadCache.this.networkProtocol) && !VideoPreloadCache.this.networkProtocol.equals("unknown")) {
                                            if (!requestFinishedInfo.getUrl().startsWith("https") || requestFinishedInfo.getFinishedReason() != 1) {
                                                VideoPreloadCache.this.forceHttp = false;
                                            } else {
                                                VideoPreloadCache.this.forceHttp = true;
                                            }
                                        } else {
                                            // When no protocol is known or it reads "unknown", the
                                            // URL scheme such as "https" is stored instead, and
                                            // forceHttp is left as it was.
                                            VideoPreloadCache.this.networkProtocol = Uri.parse(requestFinishedInfo.getUrl()).getScheme();
                                        }
                                    }
                                } else if (requestFinishedInfo.getFinishedReason() != 2) {
                                    VideoPreloadCache.this.forceHttp = true;
                                }
                                if (requestFinishedInfo != null && requestFinishedInfo.getMetrics() != null) {
                                    VideoPreloadCache.this.metrics = requestFinishedInfo.getMetrics();
                                }
                                Logger.debug("DataSourceCache", log.toString() + " forceHttp:" + VideoPreloadCache.this.forceHttp + " bandwidth:" + VideoPreloadCache.this.cronetEngine.getDownstreamThroughputKbps() + " httprtt:" + VideoPreloadCache.this.cronetEngine.getHttpRttMs() + " transRtt:" + VideoPreloadCache.this.cronetEngine.getTransportRttMs());
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    this.cronetFactory = new CronetEngineWrapper(this.cronetEngine);
                    Logger.debug("DataSourceCache", "use cronet for exoplayer");
                }
                CronetDataSource.Factory cronetDataSourceFactory = new CronetDataSource.Factory(this.cronetFactory, this.executor);
                upstreamFactory = cronetDataSourceFactory;
                cronetDataSourceFactory.setFallbackFactory(new HttpSourceFactory(this.httpClient, this.httpFactory, offset, listener, transferObserver, null, requestContext));
                // Cronet reads time out after 30 s and connections after 10 s. The OkHttp fallback
                // gets the same offset, listener and transfer observer.
                cronetDataSourceFactory.setReadTimeoutMs(30000).setConnectionTimeoutMs(10000).setTransferListener(transferObserver);
            } catch (Exception e) {
                // Any failure, including the native library not loading, disables Cronet for later
                // callers that pass the flag, and this call falls back to OkHttp.
                this.cronetEnabled = false;
                upstreamFactory = new HttpSourceFactory(this.httpClient, this.httpFactory, offset, listener, transferObserver, null, requestContext);
            }
        } else {
            upstreamFactory = new HttpSourceFactory(this.httpClient, this.httpFactory, offset, listener, transferObserver, null, requestContext);
        }
        // DefaultDataSourceFactory serves local schemes itself and sends network URIs through the
        // CacheDataSource. That source reads cached spans first, then fills gaps from upstream
        // while writing them to the cache.
        return new DefaultDataSourceFactory(AppContext.get(), null, new CacheDataSource.Factory().setCache(this.cache).setUpstreamDataSourceFactory(upstreamFactory).setFlags(0));
    }

    public long getCachedLength(String url, String key) {
        // Returns the second element of getCachedRange, which is the number of cached bytes.
        return ((Long) getCachedRange(url, key).second).longValue();
    }

    public NavigableSet<CacheSpan> getCachedSpans(String key) {
        return this.cache.getCachedSpans(key);
    }

    /**
     * Runs on the preload thread as a loop. It takes the pending request under lock, clears it,
     * writes its opening bytes to the cache, then waits until preload sets a new uri.
     */
    public class PreloadRunnable implements Runnable {

        public PreloadRunnable() {
        }

        @Override
        public void run() {
            while (true) {
                boolean alreadyCached = false;
                DataSource dataSource;
                DataSpec spec;
                synchronized (VideoPreloadCache.this.lock) {
                    if (VideoPreloadCache.this.uri != null) {
                        // Preload about the first five seconds of the video, at most 512000 and at least 153600 bytes
                        int preloadLength;
                        try {
                            String videoSize = VideoPreloadCache.this.uri.getQueryParameter("video_size");
                            String videoDuration = VideoPreloadCache.this.uri.getQueryParameter("video_duration");
                            if (!TextUtils.isEmpty(videoSize) && !TextUtils.isEmpty(videoDuration)) {
                                int duration = Integer.valueOf(videoDuration);
                                int seconds = 5;
                                if (duration <= 5) {
                                    seconds = duration;
                                }
                                // Example: video_size 2000000 with video_duration 20 gives 2000000
                                // / 20 * 5 = 500000 bytes. Duration 3 with size 600000 gives
                                // 600000 / 3 * 3 = 600000, which is capped to 512000. The integer
                                // division happens before the multiply.
                                preloadLength = Math.min(512000, (int) (Long.valueOf(videoSize).longValue() / duration * seconds));
                            } else {
                                preloadLength = 0;
                            }
                        } catch (Exception e) {
                            // Non-numeric parameters, and a zero duration that throws on division,
                            // end up here.
                            preloadLength = 0;
                        }
                        // Missing or failed parameters give 0, so at least 153600 bytes are
                        // requested.
                        int length = Math.max(preloadLength, 153600);
                        // The spec starts at position 0 with the computed length. It is keyed by
                        // the request's unique key, so playback with the same custom key finds
                        // these spans.
                        spec = new DataSpec(VideoPreloadCache.this.uri, 0L, length, VideoPreloadCache.this.cacheKey);
                        dataSource = VideoPreloadCache.this.createDataSource(VideoPreloadCache.this.offset, VideoPreloadCache.this.dataSpec, null, new RequestContext(VideoPreloadCache.this.preloadRequest), VideoPreloadCache.this.cronetEnabled).createDataSource();
                        // Any cached span for the key, even a short one, counts as already cached
                        // and skips the write.
                        Set set = VideoPreloadCache.getInstance().getCachedSpans(VideoPreloadCache.this.cacheKey);
                        if (set != null && !set.isEmpty()) {
                            alreadyCached = true;
                        }
                    } else {
                        spec = null;
                        dataSource = null;
                    }
                    // Clearing the fields marks the request as taken, and a null uri tells the
                    // wait check below that nothing new is pending. preloadRequest is kept, so
                    // buildPreloadRequest can still match its key.
                    VideoPreloadCache.this.uri = null;
                    VideoPreloadCache.this.offset = -1L;
                    VideoPreloadCache.this.cacheKey = null;
                    VideoPreloadCache.this.dataSpec = null;
                }
                // Returning ends the thread. The next preload call sees it as TERMINATED and
                // starts a new one.
                if (spec == null || alreadyCached) {
                    return;
                }
                try {
                    // CacheWriter reads the spec's range through a CacheDataSource on the shared
                    // cache, so bytes that are already cached are not fetched again.
                    new CacheWriter(new CacheDataSource(VideoPreloadCache.this.cache, dataSource), spec, null, null).cache();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    DataSourceUtil.closeQuietly(dataSource);
                    // HTTP failures are reported to HostTracker with the URI, and other errors are
                    // only printed.
                    if (throwable instanceof HttpDataSource.HttpDataSourceException) {
                        HostTracker.getInstance().reportFailure(spec.uri.toString());
                    }
                    VideoPreloadCache.emptyHandle();
                }
                synchronized (VideoPreloadCache.this.lock) {
                    // Checking uri under the lock catches a request that arrived during the write,
                    // which is then handled without waiting. Otherwise the thread sleeps until
                    // preload interrupts it.
                    if (VideoPreloadCache.this.uri == null) {
                        try {
                            VideoPreloadCache.this.lock.wait();
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            }
        }
    }

    public final Pair<Long, Long> getCachedRange(String url, String key) {
        // CacheKeyFactory.DEFAULT returns the given key when it is not null, and otherwise the URL
        // string.
        String cacheKey = CacheKeyFactory.DEFAULT.buildCacheKey(new DataSpec(Uri.parse(url), 0L, -1L, key));
        // Content length comes from the stored metadata, and is C.LENGTH_UNSET when no length has
        // been recorded.
        long requestLength = ContentMetadata.getContentLength(this.cache.getContentMetadata(cacheKey));
        // The pair holds the content length, then the bytes cached from position 0 within that
        // length.
        return Pair.create(requestLength, this.cache.getCachedBytes(cacheKey, 0L, requestLength));
    }

    /**
     * Runs the same setup as the main constructor, then records useCronet. The Cronet engine
     * itself is built only by the first createDataSource call that asks for it.
     */
    public VideoPreloadCache(File file, long maxCacheSize, HttpDataSource.RequestProperties requestFactory, boolean useCronet, Interceptor... interceptors) {
        this(file, maxCacheSize, requestFactory, interceptors);
        this.cronetEnabled = useCronet;
    }
}
