/*
 * Sets up a plain text line once at construction: count goes into the label, with 13sp text and
 * fixed padding.
 */
package unnamed

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.garnenix.us.maga.ActivityUtils

/**
 * The "展开N条回复" line under a comment's shown replies; the caller sets what a tap does.
 */
class MoreReviewsView(context: Context, count: Int) : AppCompatTextView(context) {
    init {
        text = "展开${count}条回复"
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        // dpToPx gives a float that toInt truncates; the sides get 12dp and the top and bottom
        // 8dp.
        val horizontal = ActivityUtils.helpers.dpToPx(12F).toInt()
        val vertical = ActivityUtils.helpers.dpToPx(8F).toInt()
        setPadding(horizontal, vertical, horizontal, vertical)
    }
}
