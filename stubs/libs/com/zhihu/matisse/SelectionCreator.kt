// Stand-in for Matisse's SelectionCreator (not served by Maven): collects the pick's settings and starts the system media picker. Settings of Matisse's own picker screen (theme, grid, preview, counters, capture, image engine) have no screen to apply to here.
package com.zhihu.matisse

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.zhihu.matisse.engine.ImageEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.listener.OnSelectedListener

class SelectionCreator internal constructor(
    private val matisse: Matisse,
    private val mimeTypes: Set<MimeType>
) {
    private var maxSelectable = 1
    private var maxImageSelectable = -1
    private var maxVideoSelectable = -1
    private val filters = ArrayList<Filter>()
    private var onSelectedListener: OnSelectedListener? = null

    fun theme(themeId: Int) = this

    fun countable(countable: Boolean) = this

    fun capture(enable: Boolean) = this

    fun captureConfig(captureStrategy: CaptureStrategy) = this

    fun originalEnable(enable: Boolean) = this

    fun restrictOrientation(orientation: Int) = this

    fun gridExpectedSize(size: Int) = this

    fun spanCount(spanCount: Int) = this

    fun thumbnailScale(scale: Float) = this

    fun imageEngine(imageEngine: ImageEngine) = this

    fun showPreview(showPreview: Boolean) = this

    fun showSingleMediaType(showSingleMediaType: Boolean) = this

    fun autoHideToolbarOnSingleTap(enable: Boolean) = this

    /** The system picker cannot be told what was picked before; a new pick replaces the old one. */
    fun setSelectedItems(items: ArrayList<Item>?) = this

    /**
     * A limit below 1 is kept as given here, unlike Matisse, which throws; a limit of 0 or 1
     * leaves multiple picking off in the system picker.
     */
    fun maxSelectable(maxSelectable: Int) = apply {
        this.maxSelectable = maxSelectable
        maxImageSelectable = -1
        maxVideoSelectable = -1
    }

    fun selectableLimit(limit: Int) = maxSelectable(limit)

    /**
     * Unlike Matisse, which throws when either limit is below 1 and clears the overall limit, this
     * stub makes the overall limit their sum, so (9, 1) gives 10 and turns multiple picking on.
     */
    fun maxSelectablePerMediaType(maxImageSelectable: Int, maxVideoSelectable: Int) = apply {
        this.maxImageSelectable = maxImageSelectable
        this.maxVideoSelectable = maxVideoSelectable
        maxSelectable = maxImageSelectable + maxVideoSelectable
    }

    fun addFilter(filter: Filter) = apply { filters.add(filter) }

    fun setOnSelectedListener(listener: OnSelectedListener?) = apply { onSelectedListener = listener }

    /** Starts the picker; its result comes back to the activity's onActivityResult with [requestCode]. */
    fun forResult(requestCode: Int) {
        val activity = matisse.activity
        activity.startActivityForResult(pickerIntent(), requestCode)
    }

    /**
     * Starts the picker and hands its result to [call] as (requestCode, resultCode, data) when a
     * pick was made, or to [failCall] when the picker was left without one.
     */
    fun launch(call: (Int, Int, Intent?) -> Unit, failCall: ((Int, Int, Intent?) -> Unit)?) {
        val activity = matisse.activity as ComponentActivity
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = activity.activityResultRegistry.register(
            "matisse#" + System.identityHashCode(this), ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher?.unregister()
            if (result.resultCode == android.app.Activity.RESULT_OK) {
                call(0, result.resultCode, result.data)
            } else {
                failCall?.invoke(0, result.resultCode, result.data)
            }
        }
        launcher.launch(pickerIntent())
    }

    private fun pickerIntent(): Intent {
        Matisse.spec = Matisse.Spec(
            matisse.activity.applicationContext,
            maxSelectable,
            if (maxImageSelectable < 0) maxSelectable else maxImageSelectable,
            if (maxVideoSelectable < 0) maxSelectable else maxVideoSelectable,
            ArrayList(filters),
            onSelectedListener
        )
        val kinds = mimeTypes.map { it.mimeTypeName.substringBefore('/') + "/*" }.distinct()
        return Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = kinds.singleOrNull() ?: "*/*"
            if (kinds.size > 1) putExtra(Intent.EXTRA_MIME_TYPES, kinds.toTypedArray())
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
        }
    }
}
