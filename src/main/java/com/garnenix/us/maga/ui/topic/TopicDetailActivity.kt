/*
 * onCreate reads the topic, shows its name at once, builds the pager and asks the view model for
 * the topic detail; detailListener answers both that first load and every pull to refresh,
 * redrawing the header and then loading the page in view if it is still empty. The current topic
 * and its follower count live in two fields that the follow, edit and report actions read and
 * update. Pages are always found by the pager's fragment tag, never from the list given to the
 * adapter, so restored pages are reached too.
 */
package com.garnenix.us.maga.ui.topic

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.api.entity.TopicDetail
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.maga.feed.viewmodel.ReportType
import com.garnenix.us.maga.ui.topic.fragment.TopicHotFragment
import com.garnenix.us.maga.ui.topic.fragment.TopicRefreshFragment
import com.garnenix.us.maga.ui.topic.holder.TopicDetailHeaderHolder
import com.garnenix.us.maga.ui.topic.model.TopicViewModel
import com.garnenix.us.maga.util.launchPublishActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.xunzhijishu.ciyuanmao.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import unnamed.ActivityTopicDetailBinding
import unnamed.BaseActivity
import unnamed.LoadingHelper
import unnamed.LoginFailureHandler
import unnamed.PostReportDialogs
import unnamed.TitleAdapter
import unnamed.ToastUtils
import unnamed.TopicDetailListener

/**
 * A topic's page: the topic arrives as "__intent_data"; its header (cover, name, followers, brief)
 * follows the topic's answer; its posts are shown in two pages, hot ("topicdetail-hot") and new
 * ("topicdetail-new"), that page through the one TopicViewModel of this screen. The refresh layout
 * reloads the topic and the page in view, and loads the next page of it. Following and reporting
 * ask a guest to log in first.
 */
class TopicDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityTopicDetailBinding
    private lateinit var viewModel: TopicViewModel
    /**
     * Null until onCreate shows the intent's topic, then replaced by the detail answer and by an
     * edited topic; the click handlers read whatever it holds when tapped.
     */
    private var topic: Topic? = null
    /** The topic's follower count that the header shows. */
    private var followers = 0L

    /**
     * Passed to every loadTopicDetail call, so each result or failure also ends the loading dialog
     * and the refresh.
     */
    private val detailListener = object : TopicDetailListener {
        override fun onDetailLoaded(result: TopicDetail) {
            LoadingHelper.dismiss(this@TopicDetailActivity)
            binding.refreshLayout.finishRefresh()
            result.topic?.let {
                // The first owner is stored on the topic as its creator before the header binds
                // it.
                it.topicCreator = result.owners?.firstOrNull()
                showTopic(it)
                // The follower count prefers the answer's attedCount and falls back to the topic's
                // atts.
                showHeader(it, result.attedCount ?: it.atts)
            }
            binding.gotoTopicEdit.visibility = if (result.isAdmin) View.VISIBLE else View.GONE
            // The page in view loads once the topic is known (a refresh has already reloaded it).
            refreshPage(binding.viewPager.currentItem, true)
        }

        override fun onFailed(e: Throwable) {
            LoadingHelper.dismiss(this@TopicDetailActivity)
            // finishRefresh(false) ends the pull as failed; without a message the toast shows the
            // built-in topic error text.
            binding.refreshLayout.finishRefresh(false)
            ToastUtils.showShortToast(e.message ?: getString(R.string.hint_topic_info_error))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Pages restored by the fragment manager are not built by the adapter, so the view model is
        // handed to every hot page as it attaches, including those restored inside super.onCreate.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is TopicHotFragment) fragment.topicViewModel = ViewModelProvider(this)[TopicViewModel::class.java]
        }
        super.onCreate(savedInstanceState)
        // The page cannot work without a topic.
        val topic = intent?.extras?.get("__intent_data") as? Topic
        if (topic == null) {
            finish()
            return
        }
        // ViewModelProvider(this) returns the same instance handed to the hot pages above, so the
        // activity and its pages share one model.
        viewModel = ViewModelProvider(this)[TopicViewModel::class.java]
        binding = ActivityTopicDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showTopic(topic)
        initViews(topic.id)
        // The dialog stays until detailListener gets an answer or a failure.
        LoadingHelper.show(this)
        viewModel.loadTopicDetail(topic.id, detailListener)
    }

    private fun initViews(tid: Long) {
        binding.back.setOnClickListener { finish() }
        binding.gotoTopicEdit.visibility = View.GONE
        binding.gotoTopicEdit.setOnClickListener { openTopicEdit() }
        binding.join.setOnClickListener {
            val topic = topic ?: return@setOnClickListener
            runWithLogin("follow") {
                viewModel.toggleFollow(topic) { changed ->
                    if (changed) {
                        showJoinState(topic)
                        // The count is derived from the atted state the topic has when the
                        // callback runs: with 10 followers, atted above 0 shows 11 and otherwise
                        // 9.
                        showHeader(topic, followers + if (topic.atted > 0) 1 else -1)
                    }
                }
            }
        }
        binding.more.setOnClickListener { showReportMenu() }
        // The publish screen opens with the current topic and the source name topicdetail.
        binding.post.setOnClickListener { launchPublishActivity(this, topic, from = "topicdetail") }
        // The sort switches between the hot and the new page.
        binding.postSort.setOnClickListener {
            binding.viewPager.currentItem = if (binding.viewPager.currentItem == 0) 1 else 0
        }
        binding.postSort.setText(R.string.topic_sort_hot)

        // Each page gets the topic id, the hot page through its arguments; after a restore the
        // adapter uses the fragments it finds by tag instead of these.
        val pages = listOf<Fragment>(
            TopicHotFragment().apply {
                arguments = Bundle().apply { putLong(TopicHotFragment.ARGUMENTS_DATA, tid) }
            },
            TopicRefreshFragment.newInstance(tid)
        )
        // The one-argument FragmentPagerAdapter constructor is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = pages.size
            override fun getItem(position: Int): Fragment = pages[position]
        }
        // The pager's scroll events are forwarded to the indicator so it follows swipes.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                binding.indicator.dispatchPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                binding.indicator.dispatchPageSelected(position)
                // The sort label names the page in view, so it changes on swipes as well as on
                // taps.
                binding.postSort.setText(if (position == 0) R.string.topic_sort_hot else R.string.topic_sort_new)
                // A page seen for the first time loads its posts.
                refreshPage(position, true)
            }

            override fun onPageScrollStateChanged(state: Int) {
                binding.indicator.dispatchPageScrollStateChanged(state)
            }
        })

        // The indicator titles follow the pager order: hot at 0, new at 1.
        val titles = TitleAdapter(arrayOf(getString(R.string.topic_tab_hot), getString(R.string.topic_tab_new)), 0, 0, 0, 0, 0, 0).apply {
            normalColor = R.color.CT_3
            selectedColor = R.color.CT_1
            normalSize = 15f
            selectedSize = 15f
            lineHeight = 2f
            indicatorColor = R.color.CT_1
            bindViewPager(binding.viewPager)
        }
        binding.indicator.navigator = CommonNavigator(this).apply { adapter = titles }

        // A pull reloads the topic and, only when the page in view has its view, that page from
        // its start.
        binding.refreshLayout.setOnRefreshListener { layout ->
            viewModel.loadTopicDetail(tid, detailListener)
            val page = currentPage()
            if (page is TopicHotFragment && page.view != null) page.onRefresh(layout, viewModel)
            if (page is TopicRefreshFragment && page.view != null) page.onRefresh(layout, viewModel)
        }
        binding.refreshLayout.setOnLoadMoreListener { layout -> loadMore(layout) }
    }

    private fun loadMore(layout: RefreshLayout) {
        val page = currentPage()
        // Without a page whose view exists the footer is finished at once so it does not keep
        // loading.
        when {
            page is TopicHotFragment && page.view != null -> page.onLoadMore(layout, viewModel)
            page is TopicRefreshFragment && page.view != null -> page.onLoadMore(layout, viewModel)
            else -> layout.finishLoadMore()
        }
    }

    /**
     * Loads the page at [position] from its start; with [onlyIfEmpty] a page that already shows
     * posts is left alone. A page whose view is not built yet loads when it is.
     */
    private fun refreshPage(position: Int, onlyIfEmpty: Boolean) {
        // The two page types are checked apart because each has its own onRefresh and isEmpty; any
        // other result, such as null before the adapter has made the page, does nothing. For
        // example refreshPage(1, true) with the new page already showing posts leaves it as it is.
        when (val page = pageAt(position)) {
            is TopicHotFragment -> if (page.view != null && (!onlyIfEmpty || page.isEmpty())) {
                page.onRefresh(binding.refreshLayout, viewModel)
            }
            is TopicRefreshFragment -> if (page.view != null && (!onlyIfEmpty || page.isEmpty())) {
                page.onRefresh(binding.refreshLayout, viewModel)
            }
        }
    }

    private fun currentPage(): Fragment? = pageAt(binding.viewPager.currentItem)

    /**
     * FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>".
     */
    private fun pageAt(position: Int): Fragment? =
        supportFragmentManager.findFragmentByTag("android:switcher:${binding.viewPager.id}:$position")

    private fun showTopic(topic: Topic) {
        this.topic = topic
        // The toolbar title is the topic name after a hash sign.
        binding.topicTitle.text = "#${topic.name}"
        showJoinState(topic)
    }

    /**
     * Stores the count first, so later follow toggles and edits start from the value shown.
     */
    private fun showHeader(topic: Topic, followers: Long) {
        this.followers = followers
        // A new holder is built over the included header view on every call.
        val header = TopicDetailHeaderHolder(findViewById<View>(R.id.topic_header)!!)
        header.bindData(topic)
        if (topic.addition.isNullOrEmpty()) {
            // Only when the topic has no addition text is this line set: the count, a space, then
            // attsTitle, or a built-in label when attsTitle is empty.
            header.binding.additionView.text = "$followers ${topic.attsTitle.takeUnless { it.isNullOrEmpty() } ?: "关注者"}"
        }
    }

    private fun showJoinState(topic: Topic) {
        // atted above 0 means the member follows the topic.
        binding.join.setText(
            if (topic.atted > 0) R.string.topic_detail_btn_joined else R.string.topic_detail_btn_join
        )
    }

    private fun openTopicEdit() {
        val topic = topic ?: return
        val intent = Intent(this, TopicEditActivity::class.java).putExtra("__intent_data", topic)
        // The stored follower count is reused, so an edit never changes the number shown.
        launchForResult(intent) { result ->
            // The edit screen hands the saved topic back under the key it was given.
            val edited = result.data?.extras?.get("__intent_data") as? Topic
            // A cancelled edit or a missing topic leaves the page unchanged.
            if (result.resultCode == RESULT_OK && edited != null) {
                showTopic(edited)
                showHeader(edited, followers)
            }
        }
    }

    private fun showReportMenu() {
        val topic = topic ?: return
        runWithLogin("report") {
            // Only the first chosen reason is sent, 0 when none, together with the typed text; the
            // third callback value is ignored.
            PostReportDialogs.showReasonMenu(this, ReportType.Topic, binding.more, topic, "topicdetail") { reasons, input, _ ->
                viewModel.reportTopic(topic.id, reasons.firstOrNull() ?: 0, input)
            }
        }
    }

    /**
     * Runs [action] for a logged-in member; a guest gets the login screen first, and the action
     * runs once the login is done.
     */
    private fun runWithLogin(from: String, action: () -> Unit) {
        if (AuthManager.isLoggedIn()) {
            action()
            return
        }
        // The from value (follow or report) is passed to the login screen as its from extra.
        tryActionWithLogin(LoginFailureHandler(), LoginMultiPlatformActivity::class.java, { putExtra("from", from) }) {
            // Checked again because the login screen can close without a login, in which case the
            // action is dropped.
            if (AuthManager.isLoggedIn()) action()
        }
    }

    /**
     * Called by the topic header as it comes into or goes out of view: the toolbar shows the
     * topic's name only while the header does not.
     */
    fun onVisibilityChanged(visible: Boolean) {
        // INVISIBLE keeps the title's space in the toolbar, so showing it again does not shift the
        // layout.
        binding.topicTitle.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }
}
