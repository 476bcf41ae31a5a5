package unnamed

import android.util.AttributeSet
import android.widget.TextView
import com.xunzhijishu.ciyuanmao.R

object EmojiUtils {
    /**
     * The emojiSize that the view's XML gives, in pixels; 0 when none is given, so that the caller
     * falls back to the font's line height.
     */
    @JvmStatic
    fun measureEmojiSize(view: TextView, attrs: AttributeSet?): Float {
        if (attrs == null) return 0f
        val a = view.context.obtainStyledAttributes(attrs, R.styleable.EmojiTextView)
        try {
            return a.getDimension(R.styleable.EmojiTextView_emojiSize, 0f)
        } finally {
            a.recycle()
        }
    }
}
