/*
 * Matisse calls filter for each picked item; returning null lets it through, and an IncapableCause
 * blocks it with its message.
 */
package unnamed

import android.content.Context
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

/**
 * Turns down a picked video larger than maxSize bytes or longer than maxDuration milliseconds;
 * other media pass.
 */
class VideoFilter(
    private val maxSize: Long,
    private val maxDuration: Long
) : Filter() {

    override fun filter(context: Context, item: Item): IncapableCause? {
        if (!MimeType.isVideo(item.mimeType)) {
            return null
        }
        if (item.size > maxSize) {
            // The size limit is shown in whole MiB and the duration limit below in whole minutes,
            // both rounded down, so 90000 ms shows as 1.
            return IncapableCause("视频大小不能超过${maxSize / (1024 * 1024)}M")
        }
        if (item.duration > maxDuration) {
            return IncapableCause("视频时长不能超过${maxDuration / 60_000}分钟")
        }
        return null
    }
}
