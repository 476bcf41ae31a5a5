/*
 * Holds the timing and outcome figures of one video request and turns them into JSON or a Parcel.
 * Moshi maps each property to the snake_case key in its @field:Json annotation. Parcel transport
 * goes through writeToParcel and the Parcel constructor, which must handle the fields in the same
 * order. toJsonObject builds an org.json object. It leaves out numbers that are not positive and
 * strings that are null or empty. resp_code, success and ct are always written, connect_ip is
 * written whenever it is not null, and cdn_ips is expected to hold JSON array text.
 */
package cn.melbezo.frodo.insight.entity

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONArray
import org.json.JSONObject

import com.squareup.moshi.Json

/**
 *字段说明：
 *@call_ts 发起请求的时间戳；
 *@dns_ts dns解析结束的时间戳；
 *@connect_ts 创建连接结束的时间戳；
 *@handshake_ts TLS握手结束的时间戳；
 *@first_response_body_ts 接收到第一包响应数据的时间戳；
 *@first_package_size 首包数据大小
 *@fp_bandwidth 首包数据的网络带宽
 *@request_ts 完成请求的时间戳；
 *@response_ts 接收到完整响应的时间戳；
 *@video_id videoId
 *@video_url 视频的url
 *@resp_code 视频请求的状态码（HTTP status code）；
 *@success 视频请求成功标志；
 *@video_codec_format 视频编码格式；
 *@audio_codec_format 音频编码格式；
 *@error_info 错误提示信息；
 *@ct 事件发生时间戳；
 *@host 视频请求的域名；
 *@connect_ip 实际连接的IP；
 *@cdn_ips CDN IP列表（JSON数组字符串）；
 */
data class InsightVideo(
    @field:Json(name = "call_ts") val callTs: Long,
    @field:Json(name = "dns_ts") val dnsTs: Long,
    @field:Json(name = "connect_ts") val connectTs: Long,
    @field:Json(name = "handshake_ts") val handshakeTs: Long,
    @field:Json(name = "first_response_body_ts") val firstResponseBodyTs: Long,
    @field:Json(name = "first_package_size") val firstPackageSize: Long,
    @field:Json(name = "fp_bandwidth") val fpBandwidth: Int,
    @field:Json(name = "request_ts") val requestTs: Long,
    @field:Json(name = "response_ts") val responseTs: Long,
    @field:Json(name = "video_id") val videoId: Long,
    @field:Json(name = "video_url") val videoUrl: String?,
    @field:Json(name = "resp_code") val respCode: Int,
    @field:Json(name = "success") val success: Int,
    @field:Json(name = "video_codec_format") val videoCodecFormat: String?,
    @field:Json(name = "audio_codec_format") val audioCodecFormat: String?,
    @field:Json(name = "error_info") val errorInfo: String?,
    @field:Json(name = "host") val host: String?,
    @field:Json(name = "connect_ip") val connectIp: String?,
    @field:Json(name = "cdn_ips") val cdnIps: String?,
    @field:Json(name = "ct") val ct: Long,
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering, adding or
     * removing a field on one side only shifts later values into the wrong properties. Because a
     * Long and an Int take different space, a mismatch there shifts the values in between.
     */
    constructor(p: Parcel) : this(
        callTs = p.readLong(),
        dnsTs = p.readLong(),
        connectTs = p.readLong(),
        handshakeTs = p.readLong(),
        firstResponseBodyTs = p.readLong(),
        firstPackageSize = p.readLong(),
        fpBandwidth = p.readInt(),
        requestTs = p.readLong(),
        responseTs = p.readLong(),
        videoId = p.readLong(),
        videoUrl = p.readString(),
        respCode = p.readInt(),
        success = p.readInt(),
        videoCodecFormat = p.readString(),
        audioCodecFormat = p.readString(),
        errorInfo = p.readString(),
        host = p.readString(),
        connectIp = p.readString(),
        cdnIps = p.readString(),
        ct = p.readLong()
    )


    /**
     * Zero and negative numbers count as absent. For example, callTs = 0 is dropped, while dnsTs =
     * 15 gives "dns_ts": 15. A metric that is legitimately 0 therefore never appears in the
     * output.
     */
    fun toJsonObject(): JSONObject = JSONObject().apply {
        if (callTs > 0) {
            put("call_ts", callTs)
        }
        if (dnsTs > 0) {
            put("dns_ts", dnsTs)
        }
        if (connectTs > 0) {
            put("connect_ts", connectTs)
        }
        if (handshakeTs > 0) {
            put("handshake_ts", handshakeTs)
        }
        if (firstResponseBodyTs > 0) {
            put("first_response_body_ts", firstResponseBodyTs)
        }
        if (firstPackageSize > 0) {
            put("first_package_size", firstPackageSize)
        }
        if (fpBandwidth > 0) {
            put("fp_bandwidth", fpBandwidth)
        }
        if (requestTs > 0) {
            put("request_ts", requestTs)
        }
        if (responseTs > 0) {
            put("response_ts", responseTs)
        }
        if (videoId > 0) {
            put("video_id", videoId)
        }
        if (!videoUrl.isNullOrEmpty()) {
            put("video_url", videoUrl)
        }
        // These two are written unconditionally, so a failed request still reports resp_code 0 and
        // success 0 rather than losing the keys.
        put("resp_code", respCode)
        put("success", success)
        if (!videoCodecFormat.isNullOrEmpty()) {
            put("video_codec_format", videoCodecFormat)
        }
        if (!audioCodecFormat.isNullOrEmpty()) {
            put("audio_codec_format", audioCodecFormat)
        }

        if (!errorInfo.isNullOrEmpty()) {
            put("error_info", errorInfo)
        }
        if (!host.isNullOrEmpty()) {
            put("host", host)
        }


        cdnIps?.takeIf { it.isNotEmpty() }?.let {
            put("cdn_ips", JSONArray(it))
        }

        // Only null is skipped here, so unlike the other strings an empty connectIp is still
        // written as "".
        connectIp?.let {
            put("connect_ip", it)
        }

        // ct is written even when it is 0, so every output carries an event time key.
        put("ct", ct)
    }

    // Uses the JSON field names rather than the property names
    override fun toString(): String =
        "InsightVideo(call_ts=$callTs, dns_ts=$dnsTs, connect_ts=$connectTs, handshake_ts=$handshakeTs" +
            ", first_response_body_ts=$firstResponseBodyTs, first_package_size=$firstPackageSize" +
            ", fp_bandwidth=$fpBandwidth, request_ts=$requestTs, response_ts=$responseTs, video_id=$videoId" +
            ", video_url=$videoUrl, resp_code=$respCode, success=$success, video_codec_format=$videoCodecFormat" +
            ", audio_codec_format=$audioCodecFormat, error_info=$errorInfo, host=$host, connect_ip=$connectIp" +
            ", cdn_ips=$cdnIps, ct=$ct)"


    /**
     * Returns 0 because none of the fields are file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes in the order the Parcel constructor reads. Strings go through writeString, so null
     * values survive the round trip as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(callTs)
        writeLong(dnsTs)
        writeLong(connectTs)
        writeLong(handshakeTs)
        writeLong(firstResponseBodyTs)
        writeLong(firstPackageSize)
        writeInt(fpBandwidth)
        writeLong(requestTs)
        writeLong(responseTs)
        writeLong(videoId)
        writeString(videoUrl)
        writeInt(respCode)
        writeInt(success)
        writeString(videoCodecFormat)
        writeString(audioCodecFormat)
        writeString(errorInfo)
        writeString(host)
        writeString(connectIp)
        writeString(cdnIps)
        writeLong(ct)
    }

    /**
     * Parcel looks for a static field named CREATOR on the class. Naming the companion CREATOR
     * makes Kotlin expose it as that static field.
     */
    companion object CREATOR : Parcelable.Creator<InsightVideo> {
        override fun createFromParcel(parcel: Parcel): InsightVideo {
            return InsightVideo(parcel)
        }

        /**
         * The caller fills the array, so every slot starts as null.
         */
        override fun newArray(size: Int): Array<InsightVideo?> {
            return arrayOfNulls(size)
        }
    }
}
