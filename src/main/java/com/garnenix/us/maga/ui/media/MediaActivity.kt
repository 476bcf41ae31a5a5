/*
 * Shows a full-screen pager of the Image list passed in the intent, opening at a given index, with
 * one fragment per page. Two page listeners drive the screen: one rebuilds the share and download
 * buttons for the new page, the other reports how long the previous item was viewed, switches the
 * current media and refreshes the collect icon and page counter. Collecting an image goes through
 * a login check, a coroutine call into CollectModel, a CollectCallback that reports back, and a
 * Handler countdown that gives up if no answer arrives. The same Handler hides the top and bottom
 * bars a few seconds after onCreate.
 */
package com.garnenix.us.maga.ui.media

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import cn.melbezo.frodo.api.model.OnCollectImgListener
import com.gyf.immersionbar.ImmersionBar
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.AddCollectRet
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Media
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.media.model.CollectModel
import com.garnenix.us.maga.ui.share.PlayerShareDownloadProgressView
import com.garnenix.us.maga.ui.share.Share
import com.solvevio.network.receiver.NetworkMonitor
import com.jude.swipbackhelper.c
import com.xunzhijishu.ciyuanmao.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ReviewShareParam
import unnamed.PostShareParam
import unnamed.ActivityMediaBinding
import unnamed.BaseActivity
import unnamed.BaseMediaFragment
import androidx.fragment.app.FragmentPagerAdapter
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.LoadingHelper
import unnamed.Logger
import unnamed.LoginCapable
import unnamed.MediaCache
import unnamed.PlaybackReporter
import unnamed.ToastUtils
import unnamed.VideoProviderFactory

class MediaActivity : BaseActivity() {

    /**
     * Kept only when the extra is a String, otherwise null; callers fall back to "other" and pass
     * it on as the share and fragment source.
     */
    private val intentExtra: String? by lazy {
        intent?.extras?.get("__intent_extra").takeIf { it is String }?.let { it as String }
    }
    /**
     * Passed unchanged to PlaybackReporter, and to VideoFragment as "" when null.
     */
    val reportId: String? by lazy {
        intent?.extras?.get("__intent_report").takeIf { it is String }?.let { it as String }
    }
    /**
     * The item on the selected page, set by pageListener; reportBrowseDuration, the collect flow
     * and the collect icon all read it.
     */
    var media: Media? = null
    private lateinit var binding: ActivityMediaBinding
    /**
     * Filled once in setupPager from the intent list and never replaced afterwards.
     */
    var images: ArrayList<Image>? = null
        private set
    /**
     * Wall-clock and elapsed start of the current viewing; both are zeroed after each report, and
     * a zero stops the next report until resetStartTimes runs again.
     */
    private var startTimeMillis = 0L
    private var startElapsedMillis = 0L // 用 elapsedRealtime
    /**
     * True only when the adapter has more than one page; updateViewsForDrag uses it so a
     * single-page screen never shows the counter.
     */
    private var showPager = false

    /**
     * The fragment of the selected page; onBackPressed uses it to give that fragment one exit call
     * before the activity closes.
     */
    private var currentFragment: BaseMediaFragment? = null

    private val scope = CoroutineScope(Dispatchers.Main)
    private lateinit var job: Job
    /**
     * Image ids already collected, seeded from CollectModel and extended on each successful
     * collect; isMediaCollected scans it, so duplicates do no harm.
     */
    private var collectedList = arrayListOf<Long>()

    override fun onCreate(savedInstanceState: Bundle?) {
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        c.b(this) {
        }
        // Together with the override in finish, this turns off the open and close transitions.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        binding = ActivityMediaBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)

        // The top inset pads the drag container so it sits below the transparent status bar set up
        // next.
        observeWindowInsets {
            binding.dragContainer.setPadding(0, it.top, 0, 0)
        }
        ImmersionBar.with(this, false).apply {
            navigationBarEnable(true)
            transparentStatusBar()
            init()
        }

        // Collected ids must load before setupPager, because setupPager ends with
        // updateCollectIcon, which reads them.
        loadCollectedIds()
        setupPager()
        setupBackButton()
        setupCollectButton()
        // The first 4096 message is sent at once; with hideCount at 4 the bars hide about three
        // seconds later.
        startHideCountdown()
    }

    fun loadCollectedIds() {
        CollectModel.getMergedFavoriteList()
            ?.takeIf { it.isNotEmpty() }
            ?.forEach { collectedList.add(it.imgId) }
    }

    /**
     * An empty or missing list finishes the activity before any adapter is set.
     */
    fun setupPager() {
        val list = intent.getParcelableArrayListExtra<Image>("__intent_list")
        val index = intent.getIntExtra("__intent_index", 0)
        val imageList = arrayListOf<Image>().apply { list?.forEach { add(it) } }
        images = imageList
        if (imageList.isEmpty()) { finish(); return }

        val adapter = MediaPagerAdapter(imageList, supportFragmentManager)
        binding.pager.apply {
            // Keeps up to five pages on each side of the current one alive, so swiping back does
            // not rebuild nearby fragments.
            offscreenPageLimit = 5
            this.adapter = adapter

            val shareListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
                // getFragment returns null until the pager has created the page, so
                // currentFragment can be null here; any failure only prints a stack trace.
                override fun onPageSelected(position: Int) {
                    try {
                        currentFragment = adapter.getFragment(position) as BaseMediaFragment?
                        setupShareButtons(
                            imageList[position],
                            binding.share,
                            binding.download,
                            binding.shareContainer,
                            intentExtra ?: "other"
                        )
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
            }

            // shareListener stays registered for the whole life of the activity, unlike
            // pageListener, which onResume and onPause add and remove.
            addOnPageChangeListener(shareListener)
            // Called directly so that media, the counter and the collect icon are set for the
            // opening index before onResume registers this listener.
            pageListener.onPageSelected(index)

            // 设置初始选中项
            setCurrentItem(index, false)

            // GlobalLayoutListener
            val observer = viewTreeObserver
            // Runs once after the first layout, when the fragment for the opening index exists,
            // and lets that fragment play its enter step.
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                @SuppressLint("ObsoleteSdkInt")
                override fun onGlobalLayout() {
                    val fragment = adapter.getFragment(index)
                    if (fragment is BaseMediaFragment) {
                        c.b(this@MediaActivity, object: c.a {
                            override fun a() {
                            }
                        })
                        fragment.onEnter()
                    }

                    // The observer captured earlier may no longer be alive, in which case the
                    // listener is removed through the pager's current observer.
                    if (observer.isAlive) {
                        observer.removeOnGlobalLayoutListener(this)
                    } else {
                        binding.pager.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
            observer.addOnGlobalLayoutListener(listener)

            // Deferred until after layout because the share buttons need the page fragment, which
            // getFragment only finds once the pager has added it.
            post {
                shareListener.onPageSelected(index)
            }
        }

        updateCollectIcon()
    }


    fun setupBackButton() {
        binding.backButton.setOnClickListener { onBackPressed() }
    }

    fun startHideCountdown() {
        // Starts the hide countdown described at the handler; messages keep coming once a second
        // until hideCount reaches zero.
        handler.sendEmptyMessageDelayed(4096, 0)
    }

    fun setupCollectButton() {
        binding.collectButton.apply {
            visibility = if (media is Image && (media as Image).mediaType() == 2) View.VISIBLE else View.GONE
            visibility = View.GONE
            setOnClickListener { collectImage() }
        }
    }

    private val collectCallback = CollectCallback(this)

    /**
     * Needs a network connection first. A logged-in user with an uncollected image gets the
     * countdown and the request at once. Otherwise the login screen opens, and the same steps run
     * in its result callback. An image already in collectedList is skipped without feedback.
     */
    private fun collectImage() {
        if (!NetworkMonitor.isConnected()) {
            ToastUtils.show(ResourceUtils.getString(R.string.network_error))
            return
        }
        if (AuthManager.isLoggedIn()) {
            if (AuthManager.isLoggedIn() && !isMediaCollected()) {
                // Shows loading and starts the timeout before the request, so the screen stays
                // blocked until CollectCallback or the timeout calls resetCollectState.
                startCollectCountdown()
                // The result arrives through collectCallback, not through this job; the job is
                // kept so that the timeout can cancel it.
                job = GlobalScope.launch {
                    try {
                        // Only Image media can be collected; any other media leaves the countdown
                        // running until the timeout resets it.
                        if (media == null || media !is Image) return@launch
                        CollectModel.addFavoriteImageForApp(media!!.mediaId(), collectCallback)
                    } catch (e: Exception) {
                        scope.launch(Dispatchers.IO) {
                            ToastUtils.show(ResourceUtils.getString(R.string.add_failed))
                            resetCollectState()
                        }
                    }
                }
            }
        } else {
            // 先检查登录状态再操作
            try {
                val activity = ActivityUtils.findActivity(this)
                if (activity is LoginCapable) {
                    val intent = Intent(this, LoginMultiPlatformActivity::class.java)
                    intent.putExtra("from", "create_review")
                    // After login returns, the result is handled and the login and collected
                    // checks are repeated before the same request is sent.
                    LoginLauncher.launch(activity, intent) {
                        it.handle()
                        if (AuthManager.isLoggedIn() && !isMediaCollected()) {
                            startCollectCountdown()
                            job = GlobalScope.launch {
                                try {
                                    if (media == null || media !is Image) return@launch
                                    CollectModel.addFavoriteImageForApp(media!!.mediaId(), collectCallback)
                                } catch (e: Exception) {
                                    scope.launch(Dispatchers.IO) {
                                        ToastUtils.show(ResourceUtils.getString(R.string.add_failed))
                                        resetCollectState()
                                    }
                                }
                            }
                        }
                    }.onError(LoginFailureHandler())
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                Logger.error("tryActionWithLogin", t)
            }
        }
    }

    // 2048：收藏超时倒计时；4096：控件自动隐藏倒计时
    private var handler: Handler = object : Handler() {
        // Two countdowns share this handler, one tick per second, each ending when its counter
        // hits zero.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Starting from retryCount 16, ticks at 0 s through 15 s count it down to 0, and
                // at about 15 s the job is cancelled and a failure toast shows, unless
                // resetCollectState has removed the pending message first.
                2048 -> {
                    if (retryCount <= 0) {
                        job.cancel()
                        resetCollectState()
                        ToastUtils.show(ResourceUtils.getString(R.string.add_failed))
                    } else {
                        retryCount--
                        if (retryCount > 0) handler.sendEmptyMessageDelayed(2048, 1000)
                        else {
                            job.cancel()
                            resetCollectState()
                            ToastUtils.show(ResourceUtils.getString(R.string.add_failed))
                        }
                    }
                }

                // Starting from hideCount 4, ticks at 0, 1, 2 and 3 s count it down to 0 and then
                // hide the bars. hideCount is never reset, so the bars hide only once.
                4096 -> {
                    if (hideCount <= 0) hideControls()
                    else {
                        hideCount--
                        if (hideCount > 0) handler.sendEmptyMessageDelayed(4096, 1000)
                        else hideControls()
                    }
                }
            }
        }
    }

    var hideCount = 4
    var retryCount = 16
    /**
     * Must run after job is assigned elsewhere only in the timeout path; here it sets the pager
     * slide flag, shows loading and sends the first timeout tick at once.
     */
    fun startCollectCountdown() {
        binding.pager.slide = true
        LoadingHelper.show(this)
        handler.sendEmptyMessageDelayed(2048, 0)
    }

    /**
     * Undoes startCollectCountdown and drops any pending timeout tick, then restores retryCount to
     * 16 so the next collect gets the full timeout again.
     */
    private fun resetCollectState() {
        binding.pager.slide = false
        handler.removeMessages(2048)
        retryCount = 16
        LoadingHelper.hide(this)
    }

    private fun onCollectSucceeded(imgId: Long) { collectedList.add(imgId) }

    /**
     * False when media is null, because mediaId() is then null and no stored id matches it.
     */
    private fun isMediaCollected(): Boolean = collectedList.any { it == media?.mediaId() }
    /**
     * Both clocks are stamped together, so one report gets a matching wall-clock pair and elapsed
     * pair.
     */
    private fun resetStartTimes() {
        startTimeMillis = System.currentTimeMillis()
        startElapsedMillis = SystemClock.elapsedRealtime()
    }


    /**
     * The shared MediaCache is cleared whenever this screen is destroyed.
     */
    override fun onDestroy() {
        MediaCache.clear()
        media = null
        super.onDestroy()
    }

    /**
     * The first back press lets the current page's fragment run onExit and returns. The next press
     * closes the activity, unless a page change has set currentFragment again.
     */
    override fun onBackPressed() {
        if (currentFragment != null) {
            currentFragment?.onExit(); currentFragment = null
        } else super.onBackPressed()
    }

    /**
     * Stops video playback through the shared dispatcher and reports the time spent on the current
     * item; the start times stay zero until onResume stamps them again.
     */
    override fun onPause() {
        super.onPause()
        binding.pager.removeOnPageChangeListener(pageListener)
        dispatcher.setPlayWhenReady(false)
        media?.let { reportBrowseDuration(it) }
    }

    override fun onResume() {
        super.onResume()
        binding.pager.addOnPageChangeListener(pageListener)
        resetStartTimes()
    }

    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
        @SuppressLint("SetTextI18n")
        override fun onPageSelected(position: Int) {
            // The previous item is reported only when it differs from the new page's item, so
            // reselecting the same page does not cut a viewing short.
            if (media != null && position < (images?.size?: 0) && media != images?.get(position)) {
                reportBrowseDuration(media!!)
            }
            media = images?.get(position)
            updateCollectIcon()
            resetStartTimes()

            // For example, position 2 of 7 pages shows "3/7".
            if (binding.pager.adapter?.count!! > 1) {
                showPager = true
                binding.pageIndicator.text = "${position + 1}/${binding.pager.adapter?.count}"
                binding.pageIndicator.visibility = View.VISIBLE
            } else {
                showPager = false
                binding.pageIndicator.text = ""
                binding.pageIndicator.visibility = View.GONE
            }
        }
    }

    /**
     * Only writes the preference: the first time the window gains focus on a type-2 item,
     * collect_show_hint, which defaults to true, is turned off.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val showHint = ActivityUtils.getPreferences(MagaSharedPreferences.CollectImg)
            .getBoolean("collect_show_hint", true)
        if (hasFocus && showHint && media is Image && (media as Image).mediaType() == 2) {
            ActivityUtils.getPreferences(MagaSharedPreferences.CollectImg)
                .edit().putBoolean("collect_show_hint", false).apply()
        }
    }

    fun setDragShow(isDragShow: Boolean) {
        if (isDragShow) {
            binding.dragContainer.visibility = View.VISIBLE
        } else {
            binding.dragContainer.visibility = View.GONE
        }
    }

    /**
     * While dragging, the black background becomes transparent and the controls hide; releasing
     * restores both.
     */
    fun onDragStateChanged(isDrag: Boolean) {
        if (isDrag) {
            binding.rootLayout.setBackgroundColor(Color.TRANSPARENT)
            binding.dragContainer.visibility = View.INVISIBLE
        } else {
            binding.rootLayout.setBackgroundColor(Color.BLACK)
            binding.dragContainer.visibility = View.VISIBLE
        }
        updateViewsForDrag(isDrag)
    }

    private fun updateCollectIcon() {
        val res = if (isMediaCollected()) R.drawable.ic_save_emoji_s else R.drawable.ic_save_emoji_n
        binding.collectButton.setImageResource(res)
    }

    /**
     * Type 1 items, the ones built as VideoFragment, are never reported here. The start times are
     * zeroed afterwards, so a second call before resetStartTimes sends nothing. For example,
     * onPause reports once, and a page change before onResume skips the report.
     */
    fun reportBrowseDuration(media: Media) {
        if (media.mediaType() == 1) return
        if (startTimeMillis > 0 && startElapsedMillis > 0) {
            val start = startTimeMillis
            val end = System.currentTimeMillis()
            val startSys = startElapsedMillis
            val endSys = SystemClock.elapsedRealtime()
            PlaybackReporter.report(
                media.mediaId(),
                start,
                end,
                startSys,
                endSys,
                "mediabrows",
                reportId
            )
        }
        startTimeMillis = 0L
        startElapsedMillis = 0L
    }

    fun updateViewsForDrag(isDrag: Boolean) {
        // The counter is touched only when showPager is set, so a single-page screen keeps it
        // hidden after a drag ends.
        if (showPager) {
            binding.pageIndicator.visibility = if (isDrag) View.GONE else View.VISIBLE
        }
        binding.shareContainer.visibility = if (isDrag) View.GONE else View.VISIBLE
    }

    /**
     * One dispatcher, created on first use, is shared by every video and GIF-as-video page, which
     * lets onPause stop all of them in one call.
     */
    val dispatcher by lazy { VideoProviderFactory.createDispatcher() }
    private fun createMediaFragment(media: Image): Fragment {
        // Type 1 becomes a VideoFragment. Type 2 becomes a GIF-as-video page when the format is
        // "gif" and isGifMp4 is set, a GIF page when only the format is "gif", and an
        // ImageFragment otherwise. Any other type becomes an ImageFragment.
        return when(media.mediaType()) {
            1 -> VideoFragment.create(media, dispatcher, intentExtra ?: "other", reportId ?: "")

            2 -> {
                val mtype = media.mediaFormat()
                when {
                    mtype == "gif" && media.isGifMp4 ->
                        GifVideoFragment.FACTORY.newInstance(media, dispatcher, intentExtra ?: "other")

                    mtype == "gif" ->
                        MediaGifFragment.newInstance(media, intentExtra ?: "other")

                    else ->
                        ImageFragment.FACTORY.newInstance(media, intentExtra ?: "other")
                }
            }

            else -> ImageFragment.FACTORY.newInstance(media, intentExtra ?: "other")
        }
    }

    fun hideControls() {
        binding.topBar.visibility = View.GONE
        binding.bottomBar.visibility = View.GONE
    }

    inner class MediaPagerAdapter(private val list: ArrayList<Image>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * The page at position once the pager has made it (FragmentPagerAdapter tags its pages
         * "android:switcher:<pager id>:<position>"), else null.
         */
        fun getFragment(position: Int): Fragment? =
            supportFragmentManager.findFragmentByTag("android:switcher:${binding.pager.id}:$position")

        override fun getCount(): Int = list.size

        /**
         * Called by FragmentPagerAdapter only when no fragment with this position's tag exists
         * yet, so each page is built at most once while the manager keeps it.
         */
        override fun getItem(position: Int): Fragment = createMediaFragment(list[position])
    }

    override fun finish() {
        super.finish()
        // Must come after super.finish so that the closing transition is also suppressed.
        overridePendingTransition(0, 0)
    }

    fun setupShareButtons(
        media: Image?,
        shareButton: ImageView,
        downloadButton: PlayerShareDownloadProgressView,
        shareContainer: View,
        from: String
    ) {
        // With neither download flag set, the container is hidden and no listeners are bound.
        // Normal download takes precedence over review download when both are set.
        val reviewDownload = media?.isReviewCanDownload ?: false
        val download = (media?.canDownload() ?: false)
        if (download.not() && reviewDownload.not()) {
            shareContainer.visibility = View.GONE
            return
        }

        shareButton.setOnClickListener {
            if (media != null) {
                if (download) {
                    // The page index is read at click time from the pager, not from the position
                    // this method was set up for.
                    Share.showShareSheet(
                        this@MediaActivity,
                        from,
                        object : PostShareParam(
                            media.pid,
                            media.tid,
                            media.postMid,
                            media.mediaId(),
                            binding.pager.currentItem,
                        ) {
                            override fun canDownload(): Boolean {
                                return media.canDownload()
                            }
                        },
                        null,
                        false,
                        null,
                        { _, _, _ ->
                        },
                        {
                        }
                    )
                } else if (reviewDownload) {
                    Share.showShareSheet(
                        this@MediaActivity,
                        from,
                        object : ReviewShareParam(
                            media.rid,
                            media.pid,
                            media.tid,
                            media.postMid,
                            media.reviewMid,
                            media.mediaId(),
                            binding.pager.currentItem,
                        ) {
                            override fun canDownload(): Boolean {
                                return true
                            }
                        },
                        null,
                        false,
                        null,
                        { _, _, _ ->
                        },
                        {
                        }
                    )
                }
            }
        }

        downloadButton.bindMedia(media?.mediaId(), media)
        downloadButton.setOnClickListener {
            // A media item that is already downloaded only shows a toast; otherwise the download
            // starts with the current page index.
            if (downloadButton.isDownloaded()) {
                ToastUtils.show("已下载")
            } else {
                downloadButton.download(binding.pager.currentItem)
            }
        }

        shareContainer.visibility = View.VISIBLE
        // With only review download allowed, the download button stays and the share button is
        // hidden.
        if (reviewDownload && !download) {
            binding.share.visibility = View.GONE
        } else {
            binding.share.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Holds the activity through a WeakReference so that a pending request does not keep a
         * closed screen alive; once the activity is gone, only the toasts run.
         */
        class CollectCallback(activity: Activity) : OnCollectImgListener {
            var ref: WeakReference<Activity>? = WeakReference(activity)

            override fun onFailed(throwable: Throwable) {
                ToastUtils.show(ResourceUtils.getString(R.string.add_failed))
                ref?.get()?.let { if (it is MediaActivity) it.resetCollectState() }
            }

            /**
             * An empty list or any result other than -2, success or repeat changes nothing here,
             * so the handler timeout later resets the screen.
             */
            override fun onSuccess(list: MutableList<AddCollectRet>) {
                if (list.isNotEmpty()) {
                    val ret = list[0]
                    // A result of -2 shows the illegal-image toast and releases the loading state
                    // without marking the image collected.
                    if (ret.exist == -2L) {
                        ToastUtils.show(ResourceUtils.getString(R.string.the_image_is_illegal_to_add_to_favorite))
                        ref?.get()?.let { if (it is MediaActivity) it.resetCollectState() }
                        return
                    }
                    // A repeat counts as success: the id is stored, the icon switches to the
                    // collected drawable, and the favorite list is fetched again.
                    if (ret.isSuccess() || ret.isRepeat()) {
                        ToastUtils.show(ResourceUtils.getString(R.string.success_add_to_emoji))
                        ref?.get()?.let {
                            if (it is MediaActivity) {
                                it.resetCollectState()
                                it.onCollectSucceeded(ret.imgId)
                                it.updateCollectIcon()
                            }
                        }
                        CollectModel.getFavoriteListImage()
                    }
                }
            }
        }
    }
}
