/*
 * Shows one collect entry as a list row and opens ActivityMyCollectPost when the row is tapped.
 * onBindData fills the row's text and stores the value that the tap later sends as the
 * "key_collect_data" extra, so the tap only carries data after a bind has run.
 */
package com.garnenix.us.maga.ui.member.holder

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.member.ActivityMyCollectPost
import unnamed.ActivityStackUtils
import unnamed.LayoutItemCollectBinding
import unnamed.TextDisplayUtils

class CollectItemHolder(view: View) : BaseMagaViewHolder<String>(view) {
    /**
     * Set only in onBindData, so a tap before any bind puts a null extra.
     */
    private var collectData: String? = null
    private val binding = LayoutItemCollectBinding.bind(view)

    init {
        binding.root.setOnClickListener {
            openCollectPost(it)
        }
    }
    override fun onBindData(data: String) {
        collectData = getData()
        binding.badge.visibility = View.GONE
        // Empty data is shown as empty text without going through TextDisplayUtils.
        binding.nameText.text = if (TextUtils.isEmpty(data)) "" else TextDisplayUtils.toDisplayText(data)
    }

    override fun isHandled(data: String) = false

    private fun putCollectExtra(intent: Intent) {
        intent.putExtra("key_collect_data", collectData)
    }

    private fun openCollectPost(view: View) {
        val context = view.context
        // Do not open the page again if it is already shown
        if (ActivityStackUtils.isInStack(context, ActivityMyCollectPost::class.java) ||
            ActivityStackUtils.isTopActivity(context, ActivityMyCollectPost::class.java)) {
            return
        }
        context.startActivity(Intent(context, ActivityMyCollectPost::class.java).apply {
            putCollectExtra(this)
            // When findActivity gives null, FLAG_ACTIVITY_NEW_TASK is added so the start can work
            // from a context that is not an activity.
            if (ActivityUtils.refreshActions.findActivity(context) == null) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }, null)
    }
}
