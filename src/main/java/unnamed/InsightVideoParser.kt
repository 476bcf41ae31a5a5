/*
 * Maps one loosely typed record of a video request into an InsightVideo. Every numeric field goes
 * through long(), so missing or malformed timings become 0 rather than failing. The video id comes
 * from the url's query through VideoStatRegistry.parseLongParam, and ct is the time of parsing.
 */
package unnamed

import android.net.Uri
import cn.melbezo.frodo.insight.entity.InsightVideo

/**
 * Turns the record of one played video address (the keys the player and its network listener
 * put into VideoStatInfo) into an InsightVideo; null when the record has no address.
 */
object InsightVideoParser {

    fun parse(data: Map<String, Any>): InsightVideo? {
        // A missing url, or one that is not text, yields no result.
        val url = data["url"] as? String ?: return null
        val uri = Uri.parse(url)
        val respCode = long(data["resp_code"]).toInt()
        val error = data["error"]?.toString()
        val callTs = long(data["p_call_start"])
        val firstPackTs = long(data["p_firstpack_timestamp"])
        // For example, 512000 bytes arriving 500 ms after the call start give 512000*1000/500/1024
        // = 1000; an unknown size, or a first package that is not after the call start, gives 0,
        // which also rules out dividing by zero.
        val firstPackageSize = long(data["first_play_cache_length"])
        // KB per second from the start of the call to the first package.
        val fpBandwidth = if (firstPackageSize > 0 && firstPackTs > callTs) {
            (firstPackageSize * 1000 / (firstPackTs - callTs) / 1024).toInt()
        } else 0
        // success needs no error and a 2xx code, so a missing resp_code, read as 0, counts as a
        // failure; connectIp prefers cdn_ip.
        return InsightVideo(
            callTs = callTs,
            dnsTs = long(data["p_dns_end"]),
            connectTs = long(data["p_connect_end"]),
            handshakeTs = long(data["p_secure_end"]),
            firstResponseBodyTs = firstPackTs,
            firstPackageSize = firstPackageSize,
            fpBandwidth = fpBandwidth,
            requestTs = long(data["p_request_end"]),
            responseTs = long(data["p_response_end"]),
            videoId = VideoStatRegistry.parseLongParam(uri, "vid", "id"),
            videoUrl = url,
            respCode = respCode,
            success = if (error == null && respCode in 200..299) 1 else 0,
            videoCodecFormat = data["video_codec_format"]?.toString(),
            audioCodecFormat = data["audio_codec_format"]?.toString(),
            errorInfo = error,
            host = uri.host,
            connectIp = (data["cdn_ip"] ?: data["insight_connect_ip"])?.toString(),
            cdnIps = data["insight_dns_ips"]?.toString(),
            ct = System.currentTimeMillis()
        )
    }

    /**
     * For example, 12.9 gives 12, "12" gives 12 and "12.5" gives 0.
     */
    private fun long(value: Any?): Long = when (value) {
        is Number -> value.toLong()
        is String -> value.toLongOrNull() ?: 0L
        else -> 0L
    }
}
