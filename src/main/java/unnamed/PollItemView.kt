/*
 * Layout for one poll item, inflated into this view and bound once; setItemView shows the given
 * text.
 */
package unnamed

import android.content.Context
import android.widget.LinearLayout

import com.xunzhijishu.ciyuanmao.R

class PollItemView(context: Context) : LinearLayout(context) {

    lateinit var binding: LayoutItemPublishPollBinding

    init {
        binding = LayoutItemPublishPollBinding.bind(inflate(getContext(), R.layout.layout_item_publish_poll, this))
    }

    fun setItemView(pollInfo: String) {
        binding.pollInfoText.text = pollInfo
    }
}
