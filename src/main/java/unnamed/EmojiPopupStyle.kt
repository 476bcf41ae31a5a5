/*
 * Gives the panel the background color of resource CB_1, read each time it is asked.
 */
package unnamed

import com.garnenix.us.maga.ResourceUtils
import com.vanniktech.emoji.a
import com.xunzhijishu.ciyuanmao.R

/**
 * The look of the emoji panel of the review input.
 */
class EmojiPopupStyle : a.Style {
    override fun getBackgroundColor(): Int = ResourceUtils.getColor(R.color.CB_1)
}
