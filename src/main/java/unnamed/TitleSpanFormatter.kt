/*
 * Puts an asterisk and a space before a title and colors only the asterisk with CO_H3.
 */
package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R

/**
 * 标题文本格式化工具类
 */
object TitleSpanFormatter {
    /**
     * 格式化标题，在标题前添加带颜色的星号
     */
    fun formatTitle(title: CharSequence): SpannableString {
        val ss = SpannableString("* $title")
        // The range 0 to 1 covers only the asterisk: for the title "Hi" the text becomes "* Hi"
        // and only index 0 is colored.
        ss.setSpan(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.CO_H3)),
            0,
            1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ss
    }
}
