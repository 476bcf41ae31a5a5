package unnamed

import android.content.Intent
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.internal.entity.Item

/**
 * Reads what the media picker returned.
 */
object PickerResult {

    /**
     * The picked items, so the picker can show them selected when it opens again.
     */
    fun obtainSelectedItems(data: Intent?): List<Item> = Matisse.obtainResultItems(data).orEmpty()
}
