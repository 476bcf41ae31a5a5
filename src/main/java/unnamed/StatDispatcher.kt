/*
 * Runs every upload on one HandlerThread. uploadTask clears pending and calls upload. upload takes
 * up to 50 cached events, wraps their JSON in a "list" array and hands that to the Uploader. The
 * uploading flag keeps a second batch back until the callback clears it.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends the stat events waiting in EventCache to the server through the [Uploader], in batches,
 * on its own thread. A batch leaves the cache only once the server took it; while offline or
 * while a batch is on its way nothing more is sent.
 */
class StatDispatcher private constructor() {

    private val thread = HandlerThread("StatDispatcher").apply { start() }
    private val handler = Handler(thread.looper)

    @Volatile
    private var uploading = false

    @Volatile
    private var pending = false

    private val uploadTask = Runnable {
        pending = false
        upload()
    }

    fun getHandler(): Handler = handler

    fun uploadNow() {
        // Removing first cancels any delayed run that is waiting, so this request causes only one
        // upload, and it runs at once.
        handler.removeCallbacks(uploadTask)
        pending = true
        handler.post(uploadTask)
    }

    /**
     * An upload already waiting keeps its time.
     */
    fun scheduleUpload(delayMillis: Long) {
        // pending is set when the task is posted and cleared as it starts. Calls made while a run
        // waits add nothing: two calls 1 s apart with a 10000 ms delay give one run, 10 s after
        // the first call.
        if (!pending) {
            pending = true
            handler.postDelayed(uploadTask, delayMillis)
        }
    }

    fun flush() = uploadNow()

    /**
     * REFRESH (the network came back, for instance) sends what is waiting.
     */
    fun sendTrigger(trigger: Int) {
        if (trigger == REFRESH) {
            scheduleUpload(uploadDelay)
        }
    }

    private fun upload() {
        // With no uploader set, nothing is sent and events stay cached.
        val sender = uploader ?: return
        if (uploading || !sender.isOnline()) return
        // Copied under EventCache's class lock, keeping each key so the same entries can be
        // removed later. Events added meanwhile wait for a later round.
        val batch = synchronized(EventCache::class.java) {
            EventCache.events.entries.take(BATCH_SIZE).map { it.key to it.value }
        }
        if (batch.isEmpty()) return
        val list = JSONArray()
        batch.forEach { list.put(JSONObject(it.second.toJson())) }
        // Set only once there is a batch, so an empty cache never leaves uploading stuck at true.
        uploading = true
        sender.upload(JSONObject().put("list", list), object : RemoteResult {
            override fun onSuccess() {
                synchronized(EventCache::class.java) {
                    batch.forEach { EventCache.events.remove(it.first) }
                }
                uploading = false
                // Events that arrived during the upload, or beyond the 50 taken, are sent after
                // another uploadDelay.
                if (EventCache.size() > 0) {
                    scheduleUpload(uploadDelay)
                }
            }

            override fun onFailed(throwable: Throwable) {
                // The batch stays cached, and no new run is scheduled from here. It goes out again
                // on the next uploadNow, scheduleUpload or REFRESH.
                uploading = false
                Logger.error("Stat-Analytic", throwable)
            }
        })
    }

    companion object {
        const val REFRESH = 1

        private const val BATCH_SIZE = 50

        /**
         * Events are gathered this long before they are sent.
         */
        @JvmField
        val uploadDelay = 10_000L

        private var uploader: Uploader? = null

        /**
         * Created on the first getInstance or instance call, which is also when the upload thread
         * starts.
         */
        private val dispatcher by lazy { StatDispatcher() }

        @JvmStatic
        fun getInstance(): StatDispatcher = dispatcher

        @JvmStatic
        fun instance(): StatDispatcher = dispatcher

        @JvmStatic
        fun setUploader(uploader: Uploader) {
            this.uploader = uploader
        }
    }
}
