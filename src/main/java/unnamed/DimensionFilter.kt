/*
 * Dimensions are checked before size, so an image that fails both checks reports its dimensions.
 */
package unnamed

import android.content.Context
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

/**
 * Turns down a picked image narrower than minWidth, lower than minHeight or larger than maxSize
 * bytes; other media pass, and so does a size the provider did not report (0).
 */
class DimensionFilter(
    private val minWidth: Int,
    private val minHeight: Int,
    private val maxSize: Int
) : Filter() {

    override fun filter(context: Context, item: Item): IncapableCause? {
        if (!MimeType.isImage(item.mimeType)) {
            return null
        }
        // "in 1 until minWidth" means 1 to minWidth - 1. With a minWidth of 200, a width of 150
        // fails, while 0 and 200 both pass.
        if (item.width in 1 until minWidth || item.height in 1 until minHeight) {
            return IncapableCause("图片尺寸不能小于${minWidth}x${minHeight}")
        }
        if (item.size > maxSize) {
            // Integer division turns bytes into whole megabytes, rounding down: 5242880 shows as 5
            // and 1572864 as 1.
            return IncapableCause("图片大小不能超过${maxSize / (1024 * 1024)}M")
        }
        return null
    }
}
