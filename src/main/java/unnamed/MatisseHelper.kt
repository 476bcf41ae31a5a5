/*
 * Wraps the Matisse media picker. Each launcher builds a picker request with a mime set, a
 * selection limit, a capture config and filters from the three factory methods. It then either
 * hands the request code to forResult or, when a callback is given, calls launch with the callback
 * and the failure callback. Results read from an Intent go through getSelectedMedia, which
 * extracts the picked Items and converts them with toLocalMedia.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.garnenix.us.maga.upload.LocalMedia
import com.xunzhijishu.ciyuanmao.R
import com.zhihu.matisse.Matisse as MatisseBuilderProvider
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy as FileProviderConfig
import com.zhihu.matisse.internal.entity.Item
import java.util.Locale

internal object MatisseHelper {

    /**
     * Copies id, data, size, mime type, width, height, duration and uri from each Item into a new
     * LocalMedia, keeping input order; an empty list gives an empty result.
     */
    fun toLocalMedia(resultItems: List<Item>): ArrayList<LocalMedia> {
        val resultList = ArrayList<LocalMedia>()
        if (resultItems.isNotEmpty()) {
            for (resultItem in resultItems) {
                val uri = resultItem.uri
                val media = LocalMedia(
                    resultItem.id, resultItem.data, resultItem.size,
                    resultItem.mimeType, resultItem.width, resultItem.height,
                    uri.toString()
                )
                media.duration = resultItem.duration
                // media type: 1 for video, 2 for everything else
                if (!TextUtils.isEmpty(resultItem.mimeType)) {
                    // The mime type is lowercased first, so "VIDEO/MP4" and "video/mp4" both give
                    // 1; TextUtils.isEmpty treats null and "" alike, and both fall to 2.
                    if (resultItem.mimeType.lowercase(Locale.getDefault()).contains("video"))
                        media.type = 1
                    else
                        media.type = 2
                } else {
                    media.type = 2
                }
                media.localMediaUri = uri
                resultList.add(media)
            }
        }
        return resultList
    }

    /**
     * Returns a DimensionFilter built from 24, 24 and 5 * 1024 * 1024 = 5,242,880; only
     * startMatisse and startSelector add it.
     */
    fun createImageCache(): Filter {
        val cacheSizeMB = 24
        return DimensionFilter(cacheSizeMB, cacheSizeMB, 5 * 1024 * 1024)
    }

    /**
     * Returns a MimeSizeFilter built from 20 * 1024 * 1024 = 20,971,520 as a Long; every launcher
     * in this object adds it.
     */
    fun createMemoryCache(): MimeSizeFilter {
        return MimeSizeFilter(20 * 1024 * 1024L)
    }

    /**
     * Returns a VideoFilter built from 1000 * 1024 * 1024 = 1,048,576,000 and 5 * 60 * 1000 =
     * 300,000; only startMatisse and startSelector add it.
     */
    fun createNetworkCache(): VideoFilter {
        val cacheSize = 1000 * 1024 * 1024L
        return VideoFilter(cacheSize, 5 * 60 * 1000L)
    }

    /**
     * A null Intent yields an empty list; for a non-null Intent the !! makes a null result from
     * obtainResultItems throw NullPointerException rather than return an empty list.
     */
    fun getSelectedMedia(data: Intent?): ArrayList<LocalMedia> {
        val media = ArrayList<LocalMedia>()

        data?.let {
            val result = MatisseBuilderProvider.obtainResultItems(data)!!
            val list = toLocalMedia(result)
            media.addAll(list)
        }
        return media
    }

    /**
     * Opens an image-only picker limited to one item and always hands requestCodeChoose to
     * forResult, with no callback path; it adds only the MimeSizeFilter and takes its grid size
     * from the grid_expected_size dimension.
     */
    fun launchImagePicker(activity: Activity, requestCodeChoose: Int) {
        MatisseBuilderProvider.from(activity)
            .choose(MimeType.ofImage(), true)
            .theme(R.style.Matisse_Sheet)
            .countable(true)
            .capture(false)
            .originalEnable(false)
            .maxSelectable(1)
            .captureConfig(
                FileProviderConfig(
                    true,
                    "com.xunzhijishu.ciyuanmao.fileprovider",
                    "test"
                )
            )
            .restrictOrientation(1)
            .addFilter(createMemoryCache())
            .gridExpectedSize(activity.resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .thumbnailScale(0.85f)
            .setOnSelectedListener { uris, _, _ ->
                Logger.debug("MatisseHelper", "onSelected:" + uris.size)
            }
            .imageEngine(PickerImageEngine())
            .showPreview(true)
            .showSingleMediaType(true)
            .forResult(requestCodeChoose)
    }

    fun startMatisse(
        activity: Activity, selectedItems: ArrayList<Item>?, requestCodeChoose: Int,
        call: ((resultData: Int, requestCode: Int, data: Intent?) -> Unit)?,
        failCall: ((resultData: Int, requestCode: Int, data: Intent?) -> Unit)? = null,
        selectType: Int = 0,
    ) {
        // selectType 1 picks images, 2 picks videos, and any other value picks all media.
        val types = when (selectType) {
            1 -> {
                MimeType.ofImage()
            }
            2 -> {
                MimeType.ofVideo()
            }
            else -> {
                MimeType.ofAll()
            }
        }
        // The 9 and maxImageSelectable, fixed at 1, go to maxSelectablePerMediaType in that order;
        // previously selected items are passed back in through setSelectedItems.
        val maxImageSelectable = 1
        val helper = MatisseBuilderProvider.from(activity)
            .choose(types, true)
            .theme(R.style.Matisse_Sheet)
            .countable(true)
            .capture(false)
            .originalEnable(false)
            .maxSelectablePerMediaType(9, maxImageSelectable)
            .captureConfig(
                FileProviderConfig(
                    true,
                    "com.xunzhijishu.ciyuanmao.fileprovider",
                    "maga"
                )
            )
            .restrictOrientation(1)
            .addFilter(createMemoryCache())
            .addFilter(createNetworkCache())
            .addFilter(createImageCache())
            .spanCount(4)
            .showSingleMediaType(true)
            .thumbnailScale(0.85f)
            .autoHideToolbarOnSingleTap(true)
            .setOnSelectedListener { uris, _, _ ->
                Logger.debug("MatisseHelper", "onSelected:" + uris.size)
            }
            .imageEngine(PickerImageEngine())
            .setSelectedItems(selectedItems)

        // apply is inline, so this return exits startMatisse: with a callback the picker starts
        // through launch and requestCodeChoose goes unused, and only a null callback reaches
        // forResult.
        call?.apply {
            helper.launch(this, failCall)
            return
        }
        helper.forResult(requestCodeChoose)
    }

    /**
     * Forwards to startMatisse unchanged; it only reorders the parameters so that selectType
     * precedes the callbacks and lets call default to null, which makes the forResult path the
     * default.
     */
    fun selectMedia(
        activity: Activity,
        selectedItems: ArrayList<Item>?,
        requestCodeChoose: Int,
        selectType: Int = 0,
        call: ((resultData: Int, requestCode: Int, data: Intent?) -> Unit)? = null,
        failCall: ((resultData: Int, requestCode: Int, data: Intent?) -> Unit)? = null,
    ) {
        startMatisse(activity, selectedItems, requestCodeChoose, call, failCall, selectType)
    }

    /**
     * Unlike startMatisse, this picker is not countable, offers the original option and a preview,
     * and caps selection through selectableLimit.
     */
    fun startSelector(
        activity: Activity, selectedItems: ArrayList<Item>?, requestCodeChoose: Int,
        selectType: Int = 0, hasSelectCount: Int = 1, maxCnt: Int,
        call: ((resultData: Int, requestCode: Int, data: Intent?) -> Unit)?,
        failCall: ((resultData: Int, requestCode: Int, data: Intent?) -> Unit)? = null,
    ) {

        val types = when (selectType) {
            1 -> {
                MimeType.ofImage()
            }
            2 -> {
                MimeType.ofVideo()
            }
            else -> {
                MimeType.ofAll()
            }
        }
        // Only an image picker (selectType 1) gets the remaining quota maxCnt - hasSelectCount,
        // e.g. 9 - 3 = 6; video or mixed pickers get 1. Nothing clamps the value, so
        // hasSelectCount >= maxCnt passes 0 or less.
        val maxVideoSelectable = when (selectType) {
            1 -> {
                (maxCnt - hasSelectCount)
            }
            else -> {
                1
            }
        }
        val helper = MatisseBuilderProvider.from(activity)
            .choose(types, true)
            .theme(R.style.Matisse_Sheet)
            .countable(false)
            .capture(false)
            .originalEnable(true)
            .selectableLimit(maxVideoSelectable)
            .captureConfig(
                FileProviderConfig(
                    true,
                    "com.xunzhijishu.ciyuanmao.fileprovider",
                    "test"
                )
            )
            .restrictOrientation(1)
            .addFilter(createMemoryCache())
            .addFilter(createNetworkCache())
            .addFilter(createImageCache())
            .spanCount(4)
            .showSingleMediaType(true)
            .thumbnailScale(0.85f)
            .autoHideToolbarOnSingleTap(true)
            .setOnSelectedListener { uris, _, _ ->
                Logger.debug("MatisseHelper", "onSelected:" + uris.size)
            }
            .imageEngine(PickerImageEngine())
            .showPreview(true)
            .setSelectedItems(selectedItems)

        // Same non-local return as in startMatisse: a callback wins, otherwise the result comes
        // back under requestCodeChoose.
        call?.apply {
            helper.launch(this, failCall)
            return
        }
        helper.forResult(requestCodeChoose)
    }

    /**
     * A single-image picker with a preview and the original option that uses only the
     * MimeSizeFilter; like the other launchers it prefers launch with the callback and falls back
     * to forResult.
     */
    fun startImagePicker(
        activity: Activity, selectedItems: ArrayList<Item>?, requestCodeChoose: Int,
        call: ((resultData: Int, requestCode: Int, data: Intent?) -> Unit)?,
        failCall: ((resultData: Int, requestCode: Int, data: Intent?) -> Unit)? = null,
    ) {
        val helper = MatisseBuilderProvider.from(activity)
            .choose(MimeType.ofImage(), true)
            .theme(R.style.Matisse_Sheet)
            .countable(false)
            .capture(false)
            .originalEnable(true)
            .maxSelectable(1)
            .captureConfig(
                FileProviderConfig(
                    true,
                    "com.xunzhijishu.ciyuanmao.fileprovider",
                    "test"
                )
            )
            .restrictOrientation(1)
            .addFilter(createMemoryCache())
            .spanCount(4)
            .thumbnailScale(0.85f)
            .autoHideToolbarOnSingleTap(true)
            .setOnSelectedListener { uris, _, _ ->
                Logger.debug("MatisseHelper", "onSelected:" + uris.size)
            }
            .imageEngine(PickerImageEngine())
            .showSingleMediaType(true)
            .showPreview(true)
            .setSelectedItems(selectedItems)

        call?.apply {
            helper.launch(this, failCall)
            return
        }
        helper.forResult(requestCodeChoose)
    }
}
