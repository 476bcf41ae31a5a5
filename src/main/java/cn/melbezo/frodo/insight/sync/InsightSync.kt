/*
 * Uploads cached video insight records to a server in batches, from a dedicated handler thread,
 * and keeps that cycle running. The first access to handler starts a SyncHandlerThread and
 * installs a Handler that runs remoteSync for MSG_WHAT_SYNC messages. remoteSync reads keys from
 * InsightCache and packs the InsightVideo values, with serialized device data, into one report. It
 * removes the uploaded keys after the report call returns, then queues the next round. State
 * shared between rounds is retryCount and the pending MSG_WHAT_SYNC message.
 */
package cn.melbezo.frodo.insight.sync

import android.os.Handler
import android.os.Parcelable

import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.InsightKey
import cn.melbezo.frodo.insight.api.InsightApi
import cn.melbezo.frodo.insight.entity.InsightDevice
import cn.melbezo.frodo.insight.entity.InsightVideo
import cn.melbezo.frodo.insight.sync.storage.InsightCache

import com.squareup.moshi.Moshi

import java.util.concurrent.TimeUnit

import kotlin.math.pow

import kotlinx.coroutines.runBlocking

import org.json.JSONArray
import org.json.JSONObject

import unnamed.InsightDeviceFactory
import unnamed.SyncHandlerThread
import unnamed.SyncTask

object InsightSync {

    /**
     * Message code for a pending sync round. Every send here checks hasMessages first, so a second
     * round is not queued while one is waiting.
     */
    private const val MSG_WHAT_SYNC = 7007

    /**
     * Creating the handler also starts its thread and queues a first dispatchSync 10 s later, so
     * the first access to handler begins the cycle.
     */
    private val handlerLazy = lazy {
        val thread = SyncHandlerThread()
        thread.start()
        val handler = Handler(thread.looper) {
            when (it.what) {
                MSG_WHAT_SYNC -> {
                    // 触发同步
                    remoteSync()
                    true
                }
                else -> false
            }
        }
        handler.postDelayed({
            dispatchSync()
        }, TimeUnit.SECONDS.toMillis(10))
        handler
    }

    /**
     * Delay between completed rounds, 180 000 ms; it can only be changed from inside this object.
     */
    var syncPeriodMillis: Long = TimeUnit.SECONDS.toMillis(180)
        private set

    /**
     * Failed rounds in a row. It is reset to 0 whenever a round reaches the rescheduling step.
     */
    private var retryCount = 0

    private val syncRunnable = SyncTask()

    private val handler by handlerLazy

    /**
     * With onlyExecute true the sync task runs on the calling thread. Otherwise it is posted to
     * the sync thread, which is created on first use.
     */
    fun dispatchSync(onlyExecute: Boolean = false) {
        if (onlyExecute) {
            syncRunnable.run()
        } else {
            handler.post(syncRunnable)
        }
    }

    private fun remoteSync() {
        // An empty cache ends the round without queuing another MSG_WHAT_SYNC.
        val size = InsightCache.getSize()
        if (size != 0L) {
            var batchSize = 100
            // Batches grow when the cache is over half full: with capacity 1000 and size 600, 200
            // keys are taken instead of 100.
            if (size > InsightCache.getCapacity() / 2) {
                batchSize = 200
            }
            val keys: Array<String?> =
                InsightCache.getAllKeys() ?: return

            if (keys.isEmpty()) return

            // copyOf keeps the first actualSize keys; for example, 150 keys with batchSize 200
            // gives 150.
            val actualSize = batchSize.coerceAtMost(keys.size)
            val selectKeys = keys.copyOf(actualSize)
            val deleteKeys = ArrayList<String>()

            val jsonVideoList = JSONArray()
            selectKeys.forEach { key ->
                try {
                    // Null, empty and non-video keys are removed from the cache so later rounds do
                    // not pick them again.
                    if (key.isNullOrEmpty() || !key.startsWith(InsightKey.VIDEO.name)) {
                        InsightCache.remove(key)
                        return@forEach
                    }
                    val value: Parcelable? =
                        InsightCache.getParcelable(key)
                    // Only InsightVideo values are uploaded and remembered for deletion. Other or
                    // missing values, and any read error, remove the key at once.
                    if (value is InsightVideo) {
                        jsonVideoList.put(
                            value.toJsonObject()
                        )
                        deleteKeys.add(key)
                    } else {
                        InsightCache.remove(key)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    InsightCache.remove(key)
                }
            }
            try {
                try {
                    if (jsonVideoList.length() > 0) {
                        val insightDevice = InsightDeviceFactory.create(FrodoInsight.context)
                        val moshi = Moshi.Builder().build()
                        val jsonAdapter = moshi.adapter(InsightDevice::class.java)
                        // The device fields become the report's top-level object, and the videos
                        // go under "list".
                        val deviceJsonObject = JSONObject(
                            jsonAdapter.toJson(insightDevice)
                        )
                        deviceJsonObject.put("list", jsonVideoList)
                        // Blocks the sync thread until videoReport finishes. If it throws, the
                        // inner catch leaves the keys cached for a later round.
                        runBlocking {
                            InsightApi.instance.videoReport(deviceJsonObject)
                        }
                        // Only keys whose values went into this report are removed.
                        InsightCache.remove(*deleteKeys.toTypedArray())
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                // 调度下一次同步
                if (!handler.hasMessages(MSG_WHAT_SYNC)) {
                    handler.sendEmptyMessageDelayed(MSG_WHAT_SYNC, syncPeriodMillis)
                }
                retryCount = 0
            } catch (e: Throwable) {
                e.printStackTrace()
                // Retry with exponential backoff, at most three times
                if (retryCount < 3) {
                    // The backoff delay is 2^retryCount × 10 s: 20 s, 40 s, then 80 s for the
                    // three retries, and never below 5 s. After three retries no round is queued
                    // here.
                    retryCount++
                    handler.removeMessages(MSG_WHAT_SYNC)
                    if (retryCount > 0 || InsightCache.getSize() > 100L) {
                        val delay = (2.0.pow(retryCount) * TimeUnit.SECONDS.toMillis(10)).toLong()
                        scheduleSync(delay.coerceAtLeast(TimeUnit.SECONDS.toMillis(5)))
                    }
                }
            }
        }
    }

    /**
     * Queues a round after retryDelay ms unless one is already pending; in that case the earlier
     * message keeps its timing.
     */
    fun scheduleSync(retryDelay: Long) {
        if (!handler.hasMessages(MSG_WHAT_SYNC)) {
            handler.sendEmptyMessageDelayed(MSG_WHAT_SYNC, retryDelay)
        }
    }
}
