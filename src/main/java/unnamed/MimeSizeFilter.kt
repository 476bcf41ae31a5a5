/*
 * A Matisse filter whose filter method returns null for every item, so as written it marks no item
 * as incapable.
 */
package unnamed

import android.content.Context
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

class MimeSizeFilter(private val mMaxSize: Long) : Filter() {

    private var mAllowedMimeTypes: Set<MimeType> = emptySet()

    override fun filter(context: Context, item: Item): IncapableCause? {
        return null
    }
}
