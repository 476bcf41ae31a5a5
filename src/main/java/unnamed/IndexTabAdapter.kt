/*
 * Supplies the tab strip for a ViewPager2: one title view per tab item, an image indicator offset
 * in dp, and a badge-count cache keyed by title. The cache is reapplied whenever title views are
 * built. Clicking a title moves the attached pager to that index, so setViewPager must be called
 * first or clicks do nothing.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.garnenix.us.maga.api.config.IndexTabItem
import com.xunzhijishu.ciyuanmao.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Navigator adapter for the index tabs.
 */
class IndexTabAdapter(
        private val mContext: Context,
        private val tabList: ArrayList<IndexTabItem>
) : CommonNavigatorAdapter() {

    /**
     * Stays null until setViewPager is called, and clicks are ignored until then.
     */
    private var viewPager: ViewPager2? = null
    /**
     * Nothing in this class changes it, so tab clicks always switch pages without animation.
     */
    private var smoothScroll = false

    // Cache badge count by tab title
    private val badgeCounts = HashMap<String, Int>()
    override fun getCount(): Int = tabList.size

    override fun getIndicator(context: Context): IPagerIndicator {
        // Built with mContext rather than the context argument.
        val indicator = ImagePagerIndicator(mContext)
        indicator.setImageResource(R.drawable.home_page_indicator)
        indicator.setXOffset(SizeUtils.dpToPx(13).toFloat())
        indicator.setYOffset(SizeUtils.dpToPxFloat(9f).toFloat())
        return indicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val item = tabList[index]
        val tv = IndexTabTitleView(mContext)
        tv.bind(item)
        // Apply the cached count for this tab
        tv.setCrumbCount(badgeCounts[item.title])
        tv.setOnClickListener { onTabClicked(this, index, it) }
        return tv
    }

    fun setViewPager(viewpager: ViewPager2) {
        viewPager = viewpager
    }


    /**
     * Update badge count by tab title.
     */
    fun setBadgeCount(title: String, count: Int) {
        // Counts are keyed by title, so two tabs with the same title share one count.
        // notifyDataSetChanged lets the navigator rebuild title views, and getTitleView then
        // applies the new count.
        badgeCounts[title] = count
        notifyDataSetChanged()
    }

    private fun onTabClicked(adapter: IndexTabAdapter, index: Int, view: View) {
        adapter.viewPager?.setCurrentItem(index, adapter.smoothScroll)
    }

}
