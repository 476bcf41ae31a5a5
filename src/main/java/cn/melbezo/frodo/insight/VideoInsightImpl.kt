/*
 * Adds device identifiers to a video report map, converts it to JSON, attaches network metrics
 * when Cronet is enabled, passes the JSON to the diagnosis manager, and then caches the map.
 */
package cn.melbezo.frodo.insight

import androidx.annotation.Keep
import com.garnenix.us.maga.api.abtest.DiagnosisTestManager
import com.garnenix.us.maga.ui.auth.AuthManager
import org.json.JSONObject
import okhttp3.Call
import unnamed.HttpEventWrapper
import unnamed.HttpEventWrapperFactory
import unnamed.VideoInsight
import unnamed.VideoPreloadCache

@Keep
class VideoInsightImpl : VideoInsight {
    override fun report(data: HashMap<String, Any>) {
        try {
            // Writes into the caller's map, replacing any existing deviceId, and adds oaid only
            // when it is non-null.
            data["deviceId"] = AuthManager.getDeviceKey().toString()
            AuthManager.oaid()?.let {
                data["oaid"] = it
            }
            // The JSON is built after the identifiers are added, so both copies carry them, but
            // the network block exists only in the JSON, not in the map given to cacheVideo.
            var json = JSONObject(data)
            if (VideoPreloadCache.getInstance().isCronetEnabled) {
                val network = HashMap<String, Any>()
                network["throughput"] = VideoPreloadCache.getInstance().throughputKbps
                network["connectRtt"] = VideoPreloadCache.getInstance().httpRttMs2
                network["transportRtt"] = VideoPreloadCache.getInstance().transportRttMs2
                json.put("network", JSONObject(network))
            }
            DiagnosisTestManager.getManager().addNewInterceptData("video", json)
            FrodoInsight.cacheVideo(data)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun createHttpEventWrapper(call: Call): HttpEventWrapper {
        return HttpEventWrapperFactory.instance.create(call)
    }
}
