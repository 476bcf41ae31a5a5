/*
 * Renders one home tab title for a tab navigator. bind stores the tab item and draws its
 * unselected state, and the navigator's onSelected and onDeselected calls redraw it. When the item
 * has an image, the image replaces the text; otherwise the title is shown with the parsed colour
 * and weight. The unread badge is independent of both and is driven only by setCrumbCount.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garnenix.us.maga.api.config.IndexTabItem
import com.xunzhijishu.ciyuanmao.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Title of one home tab: the tab's image when it has one, else its title in the configured
 * colours (bold while selected), with an unread count at the top right.
 */
class IndexTabTitleView(context: Context) : FrameLayout(context), IPagerTitleView {

    private val titleView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        gravity = Gravity.CENTER
    }
    private val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        visibility = GONE
    }
    private val crumbView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        setTextColor(Color.WHITE)
        setBackgroundResource(R.drawable.setting_item_tip_dot)
        setPadding(8, 0, 8, 0)
        gravity = Gravity.CENTER
        visibility = GONE
    }
    /**
     * Null until bind runs, so selection changes before that do nothing.
     */
    private var item: IndexTabItem? = null

    init {
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(crumbView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    fun bind(item: IndexTabItem) {
        this.item = item
        titleView.text = item.title
        if (item.imageWidth > 0) {
            // A positive imageWidth fixes the image's width in pixels; zero or less keeps
            // wrap_content.
            imageView.layoutParams = (imageView.layoutParams as LayoutParams).apply { width = item.imageWidth }
        }
        showState(false)
    }

    /**
     * A null or non-positive count hides the badge; more than 99 shows "99+".
     */
    fun setCrumbCount(count: Int?) {
        if (count == null || count <= 0) {
            crumbView.visibility = GONE
        } else {
            // For example, 5 shows "5" and 100 shows "99+".
            crumbView.text = if (count > 99) "99+" else count.toString()
            crumbView.visibility = VISIBLE
        }
    }

    override fun onSelected(index: Int, totalCount: Int) {
        showState(true)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        showState(false)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

    private fun showState(selected: Boolean) {
        val tab = item ?: return
        // While selected, the selection image wins when it is not null; otherwise the normal image
        // is used. An empty selectImage is not replaced, so it leads to the text form.
        val image = if (selected) tab.selectImage ?: tab.image else tab.image
        if (!image.isNullOrEmpty()) {
            imageView.visibility = VISIBLE
            titleView.visibility = GONE
            Glide.with(this).load(image).into(imageView)
        } else {
            imageView.visibility = GONE
            titleView.visibility = VISIBLE
            // A missing or unparseable colour leaves the text colour as it was, so the previous
            // state's colour stays.
            parseColor(if (selected) tab.currentColor else tab.otherColor)?.let { titleView.setTextColor(it) }
            titleView.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    private fun parseColor(color: String?): Int? = try {
        // Color.parseColor throws IllegalArgumentException on an unknown colour string; that is
        // caught here and turned into null.
        if (color.isNullOrEmpty()) null else Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        null
    }
}
