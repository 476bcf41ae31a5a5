/*
 * A Gson model whose data-class equality drives two checks. isSameAs compares every field,
 * including localPath, while isDifferentFrom compares only url. By the field comment, a
 * retry_times of 4 means a 5-second countdown.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The timed splash image as the config sends it, with the path of its downloaded copy. Times are
 * in seconds.
 */
data class RemoteSplashInfo(
    @SerializedName("ad_id")
    var adId: Long = 0,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("link_url")
    var linkUrl: String? = null,
    @SerializedName("start_time")
    var startTime: Long = 0,
    @SerializedName("end_time")
    var endTime: Long = 0,
    /** How often it may be shown; -1 withdraws it. */
    @SerializedName("display_times")
    var displayTimes: Int = 0,
    /** Seconds of the countdown, less one. */
    @SerializedName("retry_times")
    var retryTimes: Int = 0,
    @SerializedName("local_path")
    var localPath: String? = null,
) {
    /**
     * Data-class equals, so a different localPath alone makes two infos unequal.
     */
    fun isSameAs(other: RemoteSplashInfo): Boolean = this == other

    /**
     * True when the image itself changed, so its copy has to be downloaded again.
     */
    fun isDifferentFrom(other: RemoteSplashInfo): Boolean = url != other.url
}
