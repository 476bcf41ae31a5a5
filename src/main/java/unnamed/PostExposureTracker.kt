/*
 * Measures how long a post stays on screen and reports it once as a render event. startRecord
 * stamps wall-clock and elapsed start times only when not already running, so repeated callbacks
 * keep the first start. stopRecord reports the elapsed duration when both stamps are set and the
 * post is not yet marked reported, then clears the stamps. The companion keeps weak references by
 * key so stopAll can stop every tracker that is still alive.
 */
package unnamed

import android.os.SystemClock
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Post
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * 曝光统计工具类
 */
class PostExposureTracker(
    /**
     * 需要统计的作品
     */
    val post: Post? = null,

    /**
     * 帖子来源
     */
    val from: String? = null,

    /**
     * 埋点数据
     */
    val reportData: JSONObject? = null,

    /**
     * 素材id
     */
    val mediaId: Long = 0,
    val isFromComment: Boolean = false,
) {

    /**
     * 记录开始的时间
     */
    private var startWallMillis: Long = 0L
    private var startElapsedMillis: Long = 0L
    /**
     * Starts as "all"; setFilter ignores null, so a null tab filter keeps the previous value.
     */
    private var filter: String? = "all"

    fun setFilter(homeTabFilter: String?) {
        if (homeTabFilter != null) {
            filter = homeTabFilter
        }
    }

    /**
     * percent and idle are ignored: any callback only starts recording, and startRecord does
     * nothing while a recording is already running.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onPercentChanged(percent: Int = 0, idle: Boolean = true) {
        startRecord()
    }

    /**
     * 停止记录
     */
    fun stopRecord() {
        post?.also { model ->
            if (startWallMillis > 0 && startElapsedMillis > 0 && !model.isReportedExpose) {
                val params = hashMapOf<String, Any?>()
                params["filter"] = filter
                params["pid"] = model.id
                params["ptype"] = model.postOriginType
                // Uses elapsedRealtime, so wall-clock changes do not skew it; for example, a start
                // of 10000 and a stop of 12500 give 2500 ms.
                params["duration"] = (SystemClock.elapsedRealtime() - startElapsedMillis)
                if (from == "index-popular") {
                    params["cur_page"] = "index-popular"
                } else if (from == "index-image") {
                    params["cur_page"] = "index-image"
                }
                params["from_page"] = "splash"

                EventTracker.trackCustom(
                    "render",
                    "post",
                    "post",
                    null,
                    null,
                    params
                )
                model.isReportedExpose = true

                Logger.debug(ResourceUtils.getLogTag(this), "-finishRecord-${model.id}>>>>>- >>>>>>>>>>>")

            }
        }
        // The reset runs even when nothing was reported, so the next startRecord begins a fresh
        // interval.
        startWallMillis = 0
        startElapsedMillis = 0
    }

    /**
     * 开始记录
     */
    fun startRecord() {
        // Zero means not started; if either stamp is missing, both are taken again.
        if (startWallMillis == 0L || startElapsedMillis == 0L) {
            Logger.debug(ResourceUtils.getLogTag(this), "-startRecord-${post?.id}>>>>>- >>>>>>>>>>>")
            startWallMillis = System.currentTimeMillis()
            startElapsedMillis = SystemClock.elapsedRealtime()
        }
    }

    companion object {
        /**
         * 按 key 缓存记录的弱引用
         */
        @JvmStatic
        val recordCache = hashMapOf<Int, WeakReference<PostExposureTracker>>()

        /**
         * Entries are never removed here and cleared references stay in the map; a reused key
         * replaces the older tracker.
         */
        fun register(key: Int, record: PostExposureTracker) {
            recordCache[key] = WeakReference(record)
        }

        fun stopAll() {
            recordCache.forEach {
                it.value.get()?.stopRecord()
            }
        }
    }
}
