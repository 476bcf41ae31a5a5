/*
 * Feeds a MagicIndicator common navigator with one title view per entry of titles, plus one line
 * indicator. Each title view copies the adapter's current colours, sizes, padding, width and
 * auto-adjust flag when it is created, so these must be set before the navigator asks for its
 * views; later changes reach only the views made after them. A tap on a title reaches the pager
 * only between bindViewPager and release.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.garnenix.us.maga.ui.widget.indicator.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Text titles for a ViewPager's tabs: each title shows its text in the normal or the selected
 * colour and size, and a tap on it turns the pager to its page. The title text is moved by
 * (offsetX, offsetY) and its badge placed by the four badge margins.
 */
class TitleAdapter(
    private val titles: Array<String>,
    private val offsetX: Int,
    private val offsetY: Int,
    private val badgeLeft: Int,
    private val badgeTop: Int,
    private val badgeRight: Int,
    private val badgeBottom: Int
) : CommonNavigatorAdapter() {

    var normalColor = 0
    var selectedColor = 0
    var normalSize = 0f
    var selectedSize = 0f
    /**
     * Width of every title, WRAP_CONTENT by default; the height always fills the navigator.
     */
    var itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    var lineHeight = 0f
    var indicatorColor = 0

    /**
     * Inner padding applied to each title view, all zero until setPadding is called.
     */
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0
    private var autoAdjust = false
    private var viewPager: ViewPager? = null

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        paddingLeft = left
        paddingTop = top
        paddingRight = right
        paddingBottom = bottom
    }

    fun bindViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
    }

    /**
     * Whether the title size follows the swipe between the normal and the selected size.
     */
    fun setAutoAdjust(autoAdjust: Boolean) {
        this.autoAdjust = autoAdjust
    }

    /**
     * Lets go of the pager.
     */
    fun release() {
        viewPager = null
    }

    /**
     * One title per array entry, so an empty array gives no tabs.
     */
    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val view = TabTitleView(context)
        view.setText(titles[index])
        view.setNormalColor(normalColor)
        view.setSelectedColor(selectedColor)
        view.setNormalSize(normalSize)
        view.setSelectedSize(selectedSize)
        view.sizeChangeEnabled = autoAdjust
        view.setOffset(offsetX, offsetY)
        view.setBadgeMargins(badgeLeft, badgeTop, badgeRight, badgeBottom)
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        view.layoutParams = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        // Reads viewPager at the moment of the tap, so a tap after release or before binding does
        // nothing.
        view.setOnClickListener { viewPager?.currentItem = index }
        return view
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.setLineHeight(lineHeight)
        // A value of 0 skips setColorRes, which leaves the indicator's own colour.
        if (indicatorColor != 0) indicator.setColorRes(indicatorColor)
        return indicator
    }
}
