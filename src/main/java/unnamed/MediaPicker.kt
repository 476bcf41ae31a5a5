package unnamed

import android.app.Activity
import android.content.Intent
import com.garnenix.us.maga.upload.LocalMedia
import com.zhihu.matisse.internal.entity.Item

/**
 * Picks images and videos from the gallery (through [MatisseHelper]) and reads what was picked.
 * selectType 1 limits the picker to images, 2 to videos, anything else allows both.
 */
object MediaPicker {

    @JvmStatic
    val instance: MediaPicker get() = this

    @JvmStatic
    fun pick(
        activity: Activity,
        selectedItems: ArrayList<Item>?,
        requestCode: Int,
        selectType: Int = 0,
        call: ((resultData: Int, requestCode: Int, data: Intent?) -> Unit)? = null,
        failCall: ((resultData: Int, requestCode: Int, data: Intent?) -> Unit)? = null
    ) = MatisseHelper.selectMedia(activity, selectedItems, requestCode, selectType, call, failCall)

    @JvmStatic
    fun choose(
        activity: Activity,
        selectedItems: ArrayList<Item>?,
        requestCode: Int,
        selectType: Int = 0,
        call: ((resultData: Int, requestCode: Int, data: Intent?) -> Unit)? = null,
        failCall: ((resultData: Int, requestCode: Int, data: Intent?) -> Unit)? = null
    ) = pick(activity, selectedItems, requestCode, selectType, call, failCall)

    @JvmStatic
    fun open(
        activity: Activity,
        selectedItems: ArrayList<Item>?,
        requestCode: Int,
        selectType: Int = 0,
        call: ((resultData: Int, requestCode: Int, data: Intent?) -> Unit)? = null,
        failCall: ((resultData: Int, requestCode: Int, data: Intent?) -> Unit)? = null
    ) = pick(activity, selectedItems, requestCode, selectType, call, failCall)

    /**
     * A single image, returned through onActivityResult with requestCode.
     */
    @JvmStatic
    fun openPicker(activity: Activity, requestCode: Int) = MatisseHelper.launchImagePicker(activity, requestCode)

    @JvmStatic
    fun obtainResult(data: Intent?): ArrayList<LocalMedia> = MatisseHelper.getSelectedMedia(data)

    @JvmStatic
    fun obtainMedia(data: Intent?): ArrayList<LocalMedia> = MatisseHelper.getSelectedMedia(data)

    @JvmStatic
    fun getMediaList(data: Intent?): ArrayList<LocalMedia> = MatisseHelper.getSelectedMedia(data)

    @JvmStatic
    fun getResult(data: Intent?): ArrayList<LocalMedia> = MatisseHelper.getSelectedMedia(data)
}
