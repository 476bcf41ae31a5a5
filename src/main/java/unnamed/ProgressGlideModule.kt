/*
 * Plugs an OkHttp client into Glide whose network interceptor wraps each response body so that
 * every read reports progress. Callers register a ProgressCallback by URL string through the
 * companion. The wrapped body feeds running byte totals to a ProgressDispatcher, which finds the
 * callback in a static map, filters updates by the callback's granularity and posts them to the
 * main thread. The callback and its last reported step are removed once the total reaches the
 * content length.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer
import java.io.InputStream
import java.util.WeakHashMap

class ProgressGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)

        // ProgressInterceptor is added as a network interceptor, so it wraps the bodies that
        // OkHttp actually reads from the network.
        val client = OkHttpClient.Builder()
                .addInterceptor(HeaderInterceptor())
                .addNetworkInterceptor(ProgressInterceptor())
                .cookieJar(CookieStore())
                .build()
        // Registers a loader factory that fetches GlideUrl models as InputStream with the client
        // built above.
        registry.append(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }

    companion object REGISTRY {
        /**
         * The key must equal the request URL's string form, because the dispatcher looks callbacks
         * up with url.toString().
         */
        fun register(url: String, listener: ProgressCallback) {
            ProgressDispatcher.addListener(url, listener)
        }

        fun unregister(url: String) {
            ProgressDispatcher.removeListener(url)
        }
    }

    class ProgressInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response = chain.proceed(request)
            // A new dispatcher per response still finds the registered callback, because its
            // callback and step maps live in the shared companion.
            val listener = ProgressDispatcher()
            return response.newBuilder()
                    .body(ProgressResponseBody(request.url, response.body, listener))
                    .build()
        }
    }

    /**
     * A body with the capability to forward progressing events to a listener
     *
     * @param url The URL of the request
     * @param responseBody The response body
     * @param progressListener The progress listener
     */
    internal class ProgressResponseBody(
            private val url: HttpUrl,
            private val responseBody: ResponseBody?,
            private val progressListener: ProgressListener
    ) : ResponseBody() {
        /**
         * Created once and cached, so repeated source() calls share one stream and one running
         * byte count.
         */
        private var bufferedSource: BufferedSource? = null

        override fun contentLength(): Long {
            return responseBody!!.contentLength()
        }

        override fun contentType(): MediaType? {
            return responseBody!!.contentType()
        }

        override fun source(): BufferedSource {
            if (bufferedSource == null) {
                bufferedSource = source(responseBody!!.source()).buffer()
            }
            return bufferedSource!!
        }

        private fun source(source: Source): Source {
            return object : ForwardingSource(source) {
                internal var totalBytesRead = 0L

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val read = super.read(sink, byteCount)
                    val contentLength = responseBody!!.contentLength()

                    // At end of stream the total is forced to the content length, so the last
                    // report equals it and the dispatcher removes the callback.
                    if (read == -1L) {
                        /* this source is exhausted */
                        totalBytesRead = contentLength
                    } else {
                        totalBytesRead += read
                    }

                    // Reported on every read, including the final one that returns -1, on
                    // whichever thread reads the body.
                    progressListener.onProgress(url, totalBytesRead, contentLength)

                    return read
                }
            }
        }
    }

    interface ProgressListener {
        fun onProgress(url: HttpUrl, bytesRead: Long, contentLength: Long)
    }

    class ProgressDispatcher : ProgressListener {
        /**
         * Updates are posted through this handler, so callbacks run on the main thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun onProgress(url: HttpUrl, bytesRead: Long, contentLength: Long) {
            // For 512 of 2048 bytes this logs 25.00%.
            Log.d("GlideModule", String.format("%s: %d/%d = %.2f%%%n", url, bytesRead, contentLength, (bytesRead * 100.0f / contentLength)))
            val key = url.toString()
            val listener = synchronized(listeners) { listeners[key] }
            if (listener != null) {
                // The callback is dropped once reading reaches the content length, but the local
                // reference still receives this final update. With a content length of -1, only
                // the first test can match.
                if (bytesRead == contentLength || contentLength in 0..bytesRead) {
                    removeListener(key)
                }
                if (shouldNotify(key, bytesRead, contentLength, listener.getGranularity())) {
                    mainHandler.post { listener.update(bytesRead, contentLength) }
                }
            }
        }

        // Reports only when the progress has moved into another granularity step
        fun shouldNotify(key: String, current: Long, total: Long, granularity: Float): Boolean {
            // Zero granularity reports every read, and the first and final reads are always
            // reported.
            if (granularity == 0.0f || current == 0L || total == current) {
                return true
            }

            // With granularity 5 and total 1000, current 300 gives step 6, 320 still gives 6 and
            // is suppressed, and 350 gives 7 and notifies.
            val percent = (current * 100f / total / granularity).toLong()
            val currentProgress = synchronized(listeners) { lastPercentages[key] }
            if (currentProgress != null && percent == currentProgress) {
                return false
            }

            synchronized(listeners) { lastPercentages[key] = percent }
            return true
        }

        companion object {
            /**
             * One static map shared by every dispatcher. Each access locks on it, and that lock
             * also guards lastPercentages.
             */
            private val listeners = WeakHashMap<String, ProgressCallback>()
            /**
             * Last granularity step reported for each URL key.
             */
            private val lastPercentages = WeakHashMap<String, Long>()

            fun addListener(key: String, listener: ProgressCallback) {
                synchronized(listeners) { listeners[key] = listener }
            }

            fun removeListener(key: String) {
                synchronized(listeners) {
                    listeners.remove(key)
                    // Clearing the step as well means a later registration for the same URL starts
                    // fresh.
                    lastPercentages.remove(key)
                }

            }
        }
    }

    interface ProgressCallback {

        /**
         * Called periodically by the progress listener to indicate the current, and total expected number of bytes
         *
         * @param bytesRead The current number of bytes read so far
         * @param expectedLength The number of bytes expected in total
         */
        fun update(bytesRead: Long, expectedLength: Long)

        /**
         * The granularity, in percentage, after which the progress listener dispatches updates
         *
         * @return The granularity, in percentage
         */
        fun getGranularity(): Float
    }
}
