/*
 * Runs the post composer: the user fills in a title, a text body, a topic and one kind of
 * attachment (images, a video, a link preview or a poll), and that state is mirrored into a
 * DraftPost taken from the intent extras. Picked media sits in galleryAdapter, followed by a
 * trailing GalleryAdd tile, while a link preview or media resolved from a link lives in
 * linkDispatch and the selectedMedia fields. The isSelected flags on pickImage, pickVideo, addLink
 * and addPoll mark which attachment kinds are currently blocked. Typing a topic runs a debounced
 * search on topicViewModel, whose results come back through the SearchListener callbacks and are
 * paged using topicRequestFlag and shownTopicIds. Publishing copies the views into draftPost and
 * hands it to DraftManager, after a login if one is needed, and leaving the screen saves or
 * deletes the draft.
 */
package com.garnenix.us.maga.ui.publish

import android.annotation.SuppressLint
import unnamed.AppContext
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.notifyPublishStart
import com.garnenix.us.maga.resString
import com.garnenix.us.maga.showTip
import com.garnenix.us.maga.api.entity.PostContent
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.draft.DraftManager
import com.garnenix.us.maga.draft.entity.DraftPost
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.post.entity.GalleryAdd
import com.garnenix.us.maga.ui.post.entity.TopicPageResult
import com.garnenix.us.maga.ui.post.holder.GalleryAddHolder
import com.garnenix.us.maga.ui.post.holder.GalleryCardHolder
import com.garnenix.us.maga.ui.post.model.TopicSheetViewModel
import com.garnenix.us.maga.ui.post.topic.TopicSearchCardHolder
import com.garnenix.us.maga.ui.post.topic.TopicSearchTitleHolder
import com.garnenix.us.maga.ui.publish.text.PollData
import com.garnenix.us.maga.ui.publish.topic.ActivitySelectPublishTopic
import com.garnenix.us.maga.ui.publish.topic.PublishTopicModel
import com.garnenix.us.maga.ui.publish.widget.LinkDispatchView
import com.garnenix.us.maga.ui.share.publish.ShareIntentData
import com.garnenix.us.maga.upload.LocalMedia
import com.garnenix.us.maga.util.CommonUIUtils
import com.xunzhijishu.ciyuanmao.R
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.Item
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityPublishBinding
import unnamed.ActivityStackUtils
import unnamed.BaseActivity
import unnamed.ConfirmDialog
import unnamed.ConfirmDialogListener
import unnamed.Analytics
import unnamed.FlowAdapter
import unnamed.GridSpaceDecoration
import unnamed.DeviceStateUtils
import unnamed.DispatchListener
import unnamed.LoginCapable
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.LoadingHelper
import unnamed.Logger
import unnamed.MediaPicker
import unnamed.MimeTypeUtils
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.PickerResult
import unnamed.PollActionListener
import unnamed.PollCallback
import unnamed.PublishInputLinkCallback
import unnamed.PublishReporter
import unnamed.SearchListener
import unnamed.ShareDataCallback
import unnamed.ShareFilesLoadedEvent
import unnamed.ToastUtils
import unnamed.TopicSearchTitle
import unnamed.isUriValid
import java.io.File
import java.util.ArrayList
import java.util.HashSet
import kotlin.random.Random

/**
 * Implements SearchListener so that topicViewModel can report topic search results and errors back
 * to this screen.
 */
class PublishActivity : BaseActivity(), SearchListener {

    /**
     * Assigned first thing in onCreate; every other member reads views through it, so nothing may
     * touch it before that point.
     */
    lateinit var binding: ActivityPublishBinding
    private val topicViewModel: TopicSheetViewModel by viewModels()
    /**
     * Recent topics loaded in setupTopic; onSearchResult puts them at the top of fresh hot results
     * and swaps in cached copies by name.
     */
    private var topicPage: TopicPageResult? = null
    /**
     * Set by linkDispatch when exactly one media item comes back; it is then shown in the preview,
     * not the gallery, and overrides the gallery contents when draft media is built.
     */
    private var selectedMedia: LocalMedia? = null
    /**
     * Set when linkDispatch returns two or more items, which then fill the gallery; onMediaReady
     * leaves at most one of this and selectedMedia non-null.
     */
    private var selectedMediaList: ArrayList<LocalMedia>? = null
    private var pollData: PollData? = null
    /**
     * When true, the next clearTopicIfChanged only resets it and keeps the current topic.
     */
    private var skipTopicClear = false
    /**
     * Length of the topic text after the previous change, so the too-long toast fires only once
     * the text was already 50 or more characters.
     */
    private var textCount = 0
    /**
     * Recorded on a publish tap whose topic still needs choosing; selectTopicFromCard publishes
     * automatically when it is true and the new topic matches the input.
     */
    private var publishAfterTopic = false
    /**
     * Asks onStart to refocus the content field and open the keyboard, for cases where the screen
     * was not resumed when focus was wanted.
     */
    private var pendingFocus = false
    /**
     * True when draft content was restored in onCreate; onBackPressed then saves even an emptied
     * draft instead of just leaving.
     */
    private var draftRestored = false
    /**
     * True from handleShareIntent on; a manual image, video, link or poll action clears it, and
     * publishPost reports shareFrom only while it is still set.
     */
    private var sharing = false
    lateinit var galleryAdapter: FlowAdapter
    private var shareFrom: String? = null

    // true when the topic list is reset by a new search, false when a further page is appended
    private var topicRequestFlag = true
    /**
     * Ids of topics already in the topic list, so that appended load-more pages drop topics
     * already shown.
     */
    private val shownTopicIds = HashSet<Long>()
    private val titleDispatcher = TopicSearchItemBinder()
    /**
     * Picker items from the last pick, passed back to the picker so the current gallery media show
     * as preselected.
     */
    private val selectedItems = ArrayList<Item>()
    private var shareLink: String? = null
    /**
     * A Topic passed under "__intent_data"; when present, onCreate makes it the draft's topic.
     */
    private val topicFromIntent: Topic? by lazy {
        intent.extras?.get("__intent_data") as? Topic
    }
    /**
     * The draft being edited, from the "__intent_extra" extra or a fresh DraftPost;
     * collectDraftState and syncDraftMedia write the form into it.
     */
    private val draftPost: DraftPost by lazy {
        intent.extras?.get("__intent_extra") as? DraftPost ?: DraftPost()
    }
    /**
     * Registered on galleryAdapter in setupGalleryRecycler and unregistered in onDestroy.
     */
    private val adapterObserver by lazy { GalleryDataObserver(this) }

    /**
     * Switches to the error view only while the searching indicator is showing, so a failed
     * load-more leaves an already shown list in place.
     */
    override fun onSearchError(exception: Exception?) {
        if (binding.topicSearching.visibility == View.VISIBLE) {
            binding.topicSearching.visibility = View.GONE
            binding.topicError.visibility = View.VISIBLE
        }
    }

    /**
     * Runs a topic search on each edit the user makes; setupTopic detaches it around programmatic
     * setText calls, and the RESUMED and focus checks drop edits made while restoring or in the
     * background.
     */
    private val topicWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                return
            }

            if (!binding.topicInput.isFocused) {
                return
            }

            s?.let {
                val current: String = it.toString()
                // Typing the 50th character finds textCount at 49, so it still searches and sets
                // textCount to 50; the 51st finds both at 50 or more and only toasts; deleting
                // back under 50 resumes searching.
                if (current.length >= 50 && textCount >= 50) {
                    ToastUtils.show(resString(R.string.topic_name_too_long_hint))
                    textCount = current.length
                    return
                }
                searchTopics(current)
                textCount = current.length
            }
        }
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: setupGalleryRecycler must run before anything that uses the lateinit
        // galleryAdapter, including the poll, link and draft-restore steps below.
        super.onCreate(savedInstanceState)
        binding = ActivityPublishBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setLightTopInsetsListener { }
        setupGalleryRecycler()
        setupTopic()
        setupPollListener()
        setupGalleryListener()
        setupLinkRetry()

        // The guard keeps a second register call from throwing if this instance is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        /**
         * Handled now unless a Google Photos share is still loading; that case is dealt with when
         * the ShareFilesLoadedEvent arrives.
         */
        if (!ShareIntentData.isPicking || !ShareIntentData.isSharing) {
            Logger.d(
                ResourceUtils.logTag(this),
                "isShareFromGooglePhoto=${ShareIntentData.isPicking}   isLoading=${ShareIntentData.isSharing}"
            )
            // Returns at once when ShareIntentData holds no pending share.
            handleSharePhotoEvent()
        }

        // Shows the share spinner while ShareIntentData.isSharing; event() refreshes it when
        // loading ends.
        updateShareLoadingView()

        // collectDraftState without arguments saves the form into draftPost and then calls
        // onBackPressed, which may show the save-draft dialog.
        binding.backButton.setOnClickListener {
            hideKeyboard()
            collectDraftState()
        }

        // If the typed topic does not match draftPost.topic (no topic counts as a mismatch), the
        // topic picker opens with request 1010101 and publishAfterTopic lets the result publish;
        // otherwise an empty form only shows a hint.
        binding.publish.setOnClickListener {
            publishAfterTopic = !isEmptyDraft()
            if (topicChanged()) {
                // Skips the launch when the picker is already in the stack or starting, so double
                // taps do not stack two pickers.
                if (ActivityStackUtils.contains(this, ActivitySelectPublishTopic::class.java) ||
                    ActivityStackUtils.isLaunching(this, ActivitySelectPublishTopic::class.java)) {
                    return@setOnClickListener
                }
                startActivityForResult(Intent(this, ActivitySelectPublishTopic::class.java), 1010101, null)
            } else if (isEmptyDraft()) {
                ToastUtils.show(resString(R.string.publisher_select_content_hint))
            } else {
                publishPost()
                PublishReporter.reportPublish("publisher")
            }
        }

        // Drafts whose from is "topicdetail" keep their topic, so a toast is shown instead of
        // opening the picker.
        binding.topicInput.setOnClickListener {
            if ("topicdetail" == draftPost.from) {
                ToastUtils.show("请在当前话题下发帖~")
            } else {
                if (ActivityStackUtils.contains(this, ActivitySelectPublishTopic::class.java) ||
                    ActivityStackUtils.isLaunching(this, ActivitySelectPublishTopic::class.java)) {
                    return@setOnClickListener
                }
                startActivityForResult(Intent(this, ActivitySelectPublishTopic::class.java), 1010101, null)
            }
        }

        // Retry repeats a fresh search with whatever is in the topic field now.
        binding.topicError.setOnRetryListener {
            searchTopics(binding.topicInput.text.toString())
        }

        binding.postTitle.addTextChangedListener(TitleLengthWatcher())

        // Caps the body at 10000 characters; isLimit stops the watcher re-entering, because
        // s.delete fires afterTextChanged again inside this call.
        binding.postContent.addTextChangedListener(object : TextWatcher {
            private val maxLength = 10000
            private var isLimit = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (isLimit || s == null) return
                if (s.length > maxLength) {
                    isLimit = true
                    // Pasting text that makes the body 10005 characters long deletes the last 5,
                    // keeping 10000.
                    s.delete(maxLength, s.length)
                    ToastUtils.show("内容最长为${maxLength}个字符")
                    isLimit = false
                }
                updatePublishButton()
            }
        })

        // Load-more stays off until onSearchResult receives a page with hasMore.
        binding.topicRefresh.setEnableLoadMore(false)
        binding.topicRefresh.setEnableRefresh(false)
        // Sets topicRequestFlag to false so the next onSearchResult appends after filtering out
        // ids in shownTopicIds, rather than replacing the list.
        binding.topicRefresh.setOnLoadMoreListener {
            val text = binding.topicInput.text
            topicRequestFlag = false
            topicViewModel.searchTopicsDebounced(text.toString(), false, this)
        }

        binding.topicList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (binding.topicInput.isFocused) {
                        skipTopicClear = true
                    }
                    skipTopicClear = false
                }
            }
        })

        // Restores a non-empty draft: its media plus an add tile when canAddMedia allows more, its
        // text, and its title; hasDraftText decides below whether to auto-focus the title.
        val hasDraftText: Boolean
        if (!isDraftEmpty()) {
            val galleryList = ArrayList<Any>(draftPost.medias)
            if (canAddMedia(draftPost.medias)) {
                galleryList.add(GalleryAdd(!draftPost.medias.isNullOrEmpty()))
            }
            galleryAdapter.itemsReset(galleryList)

            var hasContent = false
            draftPost.content.takeIf { it.isNotEmpty() }?.let {
                // Only the first content block is restored into the body field.
                binding.postContent.setText(draftPost.content[0].content, TextView.BufferType.SPANNABLE)
                hasContent = true
            }

            draftPost.title?.takeIf { it.isNotEmpty() }?.let {
                binding.postTitle.setText(draftPost.title)
                hasContent = true
            }

            draftRestored = true
            // Copies the restored gallery back into draftPost.medias and refreshes the publish
            // button.
            syncDraftMedia()
            hasDraftText = hasContent
        } else {
            hasDraftText = false
        }

        binding.topicSearching.setText(resString(R.string.common_searching))

        // setupTopic runs again here because the topic from the intent is applied only after the
        // first call made in the setup block above.
        if (topicFromIntent != null) {
            draftPost.topic = topicFromIntent
            setupTopic(false)
        } else {
            setupTopic()
        }

        // With no restored text, the title gets focus and the keyboard once the first layout is
        // done; otherwise the media bar is shown.
        if (!hasDraftText) {
            val view = binding.postTitle
            val viewTreeObserver = view.viewTreeObserver
            viewTreeObserver.addOnGlobalLayoutListener(KeyboardLayoutListener(view, viewTreeObserver, this))
        } else {
            showMediaViews()
        }

        // isSelected means another attachment kind blocks this one, so the tap shows a tip; picker
        // type 1 limits the picker to images and 2 to videos.
        binding.pickImage.setOnClickListener { view ->
            if (view.isSelected) {
                showTip(this, resString(R.string.publish_img_select_hint_error))
                return@setOnClickListener
            }
            sharing = false
            openMediaPicker(1)
        }
        binding.pickVideo.setOnClickListener { view ->
            if (view.isSelected) {
                showTip(this, resString(R.string.publish_video_select_hint_error))
                return@setOnClickListener
            }
            sharing = false
            openMediaPicker(2)
        }
        binding.addLink.setOnClickListener { view ->
            if (view.isSelected) {
                showTip(this, resString(R.string.publish_video_select_hint_error))
                return@setOnClickListener
            }
            showLinkInputDialog()
        }
        binding.addPoll.setOnClickListener { view ->
            if (view.isSelected) {
                showTip(this, resString(R.string.publish_video_select_hint_error))
                return@setOnClickListener
            }
            sharing = false
            showPollDialog()
        }
        // Dragging the gallery hides the keyboard if the body field has focus; returning false
        // lets the RecyclerView still scroll.
        binding.galleryList.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                if (binding.postContent.hasFocus()) {
                    hideKeyboard()
                }
            }
            false
        }
        // Sets the initial publish button state from the restored content.
        updatePublishButton()
    }

    override fun onDestroy() {
        // Undoes the adapter observer and EventBus registrations made during creation.
        galleryAdapter.unregisterAdapterDataObserver(adapterObserver)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * pendingFocus is used once: the delayed focus is scheduled and the flag cleared on the same
     * start.
     */
    override fun onStart() {
        super.onStart()
        if (pendingFocus) {
            binding.postContent.postDelayed({
                binding.postContent.requestFocus()
                DeviceStateUtils.showSoftInput(binding.postContent)
            }, 400L)
        }
        pendingFocus = false
    }

    /**
     * Sets up a 3-column grid; a height/width ratio under 2.0 (for example 1920/1080 ≈ 1.78) gets
     * the first spacing setup with no top padding, and a taller screen (2400/1080 ≈ 2.22) gets the
     * other with 20dp top padding.
     */
    private fun setupGalleryRecycler() {
        binding.galleryList.apply {
            itemAnimator = null
            layoutManager = GridLayoutManager(applicationContext, 3)
            val screenWidth = CommonUIUtils.getScreenWidth()
            if (CommonUIUtils.getScreenHeight() * 1.0f / (screenWidth * 1.0) < 2.0) {
                addItemDecoration(
                    GridSpaceDecoration(
                        3,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f,
                            Resources.getSystem().displayMetrics
                        ).toInt(),
                        true,
                        0,
                        false
                    )
                )
                binding.galleryList.setPadding(ResourceUtils.dp2px(10f), ResourceUtils.dp2px(0f), ResourceUtils.dp2px(10f), 0)
            } else {
                addItemDecoration(
                    GridSpaceDecoration(
                        3,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f,
                            Resources.getSystem().displayMetrics
                        ).toInt(),
                        true,
                        0,
                        true
                    )
                )
                binding.galleryList.setPadding(ResourceUtils.dp2px(10f), ResourceUtils.dp2px(20f), ResourceUtils.dp2px(10f), 0)
            }
        }

        galleryAdapter = FlowAdapter.Builder()
            .add(GalleryCardHolder::class.java)
            .add(GalleryAddHolder::class.java)
            .build()

        galleryAdapter.registerAdapterDataObserver(adapterObserver)

        // A tap on the add tile limits the picker to the kind already in the gallery (2 if the
        // first LocalMedia is a video, otherwise 1), and allows either kind (0) when there is
        // none.
        galleryAdapter.addSugarHolderListener(object : FlowAdapter.HolderListener<GalleryAddHolder>(GalleryAddHolder::class.java) {
            override fun onHolderCreated(holder: GalleryAddHolder) {
                super.onHolderCreated(holder)
                holder.itemView.setOnClickListener {
                    hideKeyboard()
                    if (!galleryAdapter.isEmpty()) {
                        // the picker opens on the kind of media already chosen
                        for (item in galleryAdapter.list) {
                            if (item is LocalMedia) {
                                openMediaPicker(if (item.mimeType.contains("video", true)) 2 else 1)
                                return@setOnClickListener
                            }
                        }
                    }
                    openMediaPicker(0)
                }
            }
        })

        binding.galleryList.adapter = galleryAdapter
        // The gallery starts with only an add tile; createGalleryAddItem reads
        // galleryAdapter.list, so the adapter must be assigned first.
        galleryAdapter.itemsReset(listOf(createGalleryAddItem()))
    }

    /**
     * The tile's flag is true only when the gallery's first item is real media rather than an add
     * tile.
     */
    fun createGalleryAddItem(): GalleryAdd {
        val list = galleryAdapter.list
        val hasMedia = !list.isNullOrEmpty() && hasGalleryMedia()
        return GalleryAdd(hasMedia)
    }

    /**
     * clickType 0 removes the poll and 1 reopens the editor on it; the starting poll comes from
     * the draft.
     */
    private fun setupPollListener() {
        binding.pollLayout.setListener(object : PollActionListener {
            override fun onPollAction(clickType: Int) {
                if (clickType == 0) {
                    pollData = null
                    updatePollSection()
                } else if (clickType == 1) {
                    showPollDialog()
                }
            }
        })
        pollData = draftPost.pollData
        updatePollSection()
    }

    /**
     * Handles linkDispatch events; onDelete puts back an empty gallery with an add tile, unblocks
     * all four attachment buttons and drops any link-resolved media.
     */
    private fun setupGalleryListener() {
        binding.linkDispatch.setListener(object : DispatchListener {
            override fun onDelete() {
                galleryAdapter.itemsReset(listOf(createGalleryAddItem()))
                binding.linkDispatch.visibility = View.GONE
                binding.galleryList.visibility = View.VISIBLE
                binding.pickVideo.isSelected = false
                binding.pickImage.isSelected = false
                binding.addPoll.isSelected = false
                binding.addLink.isSelected = false
                selectedMedia = null
                selectedMediaList = null
                sharing = false
            }

            // Two or more items replace the gallery with no add tile; exactly one stays in the
            // link preview while the gallery drops back to an add tile; an empty list only
            // unblocks addLink and opens the keyboard.
            override fun onMediaReady(media: ArrayList<LocalMedia>) {
                if (media.isNotEmpty() && media.size > 1) {
                    selectedMediaList = media
                    selectedMedia = null
                    galleryAdapter.itemsReset(selectedMediaList)
                    binding.linkDispatch.visibility = View.GONE
                    binding.galleryList.visibility = View.VISIBLE
                } else if (media.isNotEmpty() && media.size == 1) {
                    binding.linkDispatch.visibility = View.VISIBLE
                    binding.galleryList.visibility = View.GONE
                    selectedMedia = media[0]
                    galleryAdapter.itemsReset(arrayListOf(createGalleryAddItem()))
                    selectedMediaList = null
                }
                binding.addLink.isSelected = false
                DeviceStateUtils.showSoftInput(binding.postContent)
                updatePublishButton()
            }

            // A failed link unblocks only addLink; the other buttons stay blocked while the
            // preview shows.
            override fun onLinkFailed(url: String) {
                binding.addLink.isSelected = false
            }
        })
    }

    /**
     * A retry from the preview loads the same link again through showLinkPreview.
     */
    private fun setupLinkRetry() {
        binding.linkDispatch.setRetryListener(object : LinkDispatchView.RetryListener {
            override fun onRetry(link: String?) {
                showLinkPreview(link)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun setupTopic(enable: Boolean = true) {
        binding.topicInput.removeTextChangedListener(topicWatcher)
        if (draftPost.topic != null) {
            val draftTopicName = draftPost.topic?.name
            if (!TextUtils.isEmpty(draftTopicName)) {
                binding.topicInput.setText(draftTopicName)
            }
            binding.topicInput.setTextColor(ContextCompat.getColor(applicationContext, R.color.C_LINK))
        } else {
            binding.topicInput.setText("")
        }

        // Loads the recent topics in the background; if a search result arrives before this
        // finishes, topicPage is still null and no recent topics are prepended.
        lifecycleScope.launch {
            val activity = this@PublishActivity
            val page = activity.topicViewModel.loadHistory(Long.MAX_VALUE)
            activity.topicPage = page
        }

        binding.topicInput.post {
            binding.topicInput.addTextChangedListener(topicWatcher)
        }
    }

    /**
     * Shows the media bar with its image and video buttons.
     */
    fun showMediaViews() {
        binding.mediaBar.visibility = View.VISIBLE
        binding.pickImage.visibility = View.VISIBLE
        binding.pickVideo.visibility = View.VISIBLE
    }

    /**
     * Reads draftPost rather than the views, so callers must run collectDraftState first, as
     * onBackPressed does; a null title makes it return false, and an invalid poll counts as none.
     */
    fun isDraftEmpty(): Boolean {
        return draftPost.content.isEmpty()
                && draftPost.title?.length == 0
                && draftPost.medias.isNullOrEmpty()
                && (draftPost.pollData == null || draftPost.pollData!!.isInvalid())
    }

    /**
     * An empty link from the dialog is ignored; a non-empty one ends sharing mode and opens the
     * preview.
     */
    fun showLinkInputDialog() {
        PublishInputLinkDialog.show(this, object : PublishInputLinkCallback {
            override fun onInput(link: String?) {
                if (!TextUtils.isEmpty(link)) {
                    sharing = false
                    showLinkPreview(link)
                }
            }
        })
    }

    /**
     * A one-shot listener: it removes itself on the first layout, through the view's current
     * observer if the saved one is no longer alive.
     */
    private class KeyboardLayoutListener(
        private val view: View,
        private val observer: ViewTreeObserver,
        private val activity: PublishActivity
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (observer.isAlive) {
                observer.removeOnGlobalLayoutListener(this)
            } else {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
            // When layout happens before resume, focus is left to onStart through pendingFocus.
            if (activity.lifecycle.currentState != Lifecycle.State.RESUMED) {
                activity.pendingFocus = true
                return
            }

            view.requestFocus()
            if (view is EditText) {
                val length = view.length()
                // Puts the cursor after any existing text before opening the keyboard.
                if (length > 0) {
                    view.setSelection(length)
                }
            }
            DeviceStateUtils.showSoftInput(view)
        }
    }

    /**
     * Shows the share spinner only while ShareIntentData.isSharing is set.
     */
    fun updateShareLoadingView() {
        if (ShareIntentData.isSharing) {
            binding.shareLoading.visibility = View.VISIBLE
        } else {
            binding.shareLoading.visibility = View.GONE
        }
    }

    /**
     * The dialog starts from the current poll; a null result removes the poll through
     * updatePollSection.
     */
    fun showPollDialog() {
        PublishInputPollDialog.show(this, pollData, object : PollCallback {
            override fun onResult(data: PollData?) {
                pollData = data
                updatePollSection()
            }
        })
    }

    /**
     * A poll hides the gallery and blocks images, video and links; removing it unblocks them and
     * shows the gallery again, and addPoll's own state is left as is.
     */
    fun updatePollSection() {
        if (pollData == null) {
            binding.pollLayout.visibility = View.GONE
            binding.galleryList.visibility = View.VISIBLE
            binding.pickVideo.isSelected = false
            binding.pickImage.isSelected = false
            binding.addLink.isSelected = false
        } else {
            binding.pollLayout.visibility = View.VISIBLE
            binding.galleryList.visibility = View.GONE
            binding.pollLayout.setPollData(pollData!!)
            binding.pickVideo.isSelected = true
            binding.pickImage.isSelected = true
            binding.addLink.isSelected = true
        }
        updatePublishButton()
    }

    /**
     * Remembers whether the body had focus so onStart can restore it after the picker, then opens
     * the picker once media permission is granted; results with the default request 307 come back
     * to onMediaAdded.
     */
    fun openMediaPicker(type: Int = 0, requestCode: Int = 307) {
        pendingFocus = binding.postContent.hasFocus()
        binding.postContent.clearFocus()

        PermissionHelper.requestMediaPermission(this, object : PermissionCallback {
            override fun onGranted() {
                // keep only the picker items that are still in the gallery
                val iterator: Iterator<Item> = selectedItems.iterator()
                val filteredItems = ArrayList<Item>()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    for (media in galleryAdapter.list) {
                        if (media is LocalMedia && next.id == media.mediaID) {
                            filteredItems.add(next)
                        }
                    }
                }
                selectedItems.clear()
                selectedItems.addAll(filteredItems)
                MediaPicker.open(this@PublishActivity, selectedItems, requestCode, type)
            }
        })
    }

    /**
     * Requests 306 and 307 both add picked media, while cancelling 306 closes this screen; 1010101
     * is the topic picker. syncDraftMedia also runs after other results, including a cancelled
     * 307.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 306) {
                onMediaAdded(data)
            } else if (requestCode == 307) {
                onMediaAdded(data)
            } else if (requestCode == 1010101) {
                selectTopicFromCard(data.getParcelableExtra<Topic>("key_topic"), false)
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == 306) {
            finish()
            return
        }

        syncDraftMedia()
    }

    /**
     * Replaces the gallery with the picked media, adding an add tile when more can be picked, and
     * blocks poll, link and the other media kind based on the first item; after resuming, the
     * keyboard opens 120ms later.
     */
    fun onMediaAdded(data: Intent) {
        selectedItems.clear()
        val mediaList = MediaPicker.obtainMedia(data)
        val adapterList = ArrayList<Any>(mediaList)
        if (!mediaList.isEmpty()) {
            selectedItems.addAll(PickerResult.obtainSelectedItems(data))
            if (canAddMedia(mediaList)) {
                val addItem = createGalleryAddItem()
                addItem.hasSelectedMedia = true
                adapterList.add(addItem)
            }
            binding.addPoll.isSelected = true
            binding.addLink.isSelected = true
            when {
                mediaList[0].isVideo() -> {
                    binding.pickVideo.isSelected = false
                    binding.pickImage.isSelected = true
                }
                else -> {
                    binding.pickVideo.isSelected = true
                    binding.pickImage.isSelected = false
                }
            }
        }
        galleryAdapter.itemsReset(adapterList)
        lifecycleScope.launchWhenResumed {
            delay(120L)
            DeviceStateUtils.showSoftInput(binding.postContent)
        }
    }

    /**
     * An empty list allows adding; an image list allows it below 9 (8 images yes, 9 no); a video
     * list of any size returns false since its size is never below 1; other types return false.
     */
    private fun canAddMedia(mediaList: List<LocalMedia>): Boolean {
        if (mediaList.isEmpty()) {
            return true
        }
        val mimeType = mediaList[0].mimeType
        if (MimeType.isVideo(mimeType)) {
            return mediaList.size < 1
        } else if (MimeType.isImage(mimeType)) {
            return mediaList.size < 9
        } else {
            return false
        }
    }

    /**
     * Copies the gallery's LocalMedia into draftPost.medias, then lets the link-resolved selection
     * replace them if there is one.
     */
    fun syncDraftMedia() {
        updatePublishButton()
        draftPost.medias.clear()

        for (media in galleryAdapter.list) {
            if (media is LocalMedia) {
                draftPost.medias.add(media)
            }
        }

        if (selectedMedia != null) {
            draftPost.medias.clear()
            draftPost.medias.add(selectedMedia!!)
        } else if (!selectedMediaList.isNullOrEmpty()) {
            draftPost.medias.clear()
            draftPost.medias.addAll(selectedMediaList!!)
        }
    }

    /**
     * True when linkDispatch has resolved at least one media item.
     */
    fun hasSelectedMedia(): Boolean {
        return selectedMediaList?.isNotEmpty() == true || selectedMedia != null
    }

    fun hasPoll(): Boolean {
        // An invalid poll does not count as content.
        return pollData != null && !pollData!!.isInvalid()
    }

    /**
     * Whitespace-only text does not count as content.
     */
    fun hasContent(): Boolean {
        return binding.postContent.text.length > 0 && binding.postContent.text?.isBlank() == false
    }

    fun hasGalleryMedia(): Boolean {
        // The add tile is always placed after the media, so a first item that is not an add tile
        // means the gallery holds media.
        return galleryAdapter.list.size > 0 && galleryAdapter.getItem(0) !is GalleryAdd
    }

    /**
     * Matches the share source string exactly.
     */
    fun isFromMaga(from: String?): Boolean {
        return from == "maga"
    }

    /**
     * Case-insensitive: a draft topic "Cats" with input "cats" returns false; with no topic it
     * returns true even for empty input.
     */
    fun topicChanged(): Boolean {
        val topic = draftPost.topic
        if (topic != null && topic.name.equals(binding.topicInput.text.toString(), true)) {
            return false
        }
        return true
    }

    /**
     * Reads the views and selection fields, unlike isDraftEmpty, which reads draftPost.
     */
    fun isEmptyDraft(): Boolean {
        return !hasGalleryMedia() && !hasContent() && !hasPoll() && !hasSelectedMedia()
    }

    private fun updatePublishButton() {
        // Here isSelected only styles the button; a tap still runs and shows a hint when the form
        // is empty.
        binding.publish.isSelected = hasGalleryMedia() || hasContent() || hasPoll() || hasSelectedMedia()
    }

    /**
     * A new search resets paging, clears the dedupe set and shows the searching state until
     * onSearchResult or onSearchError answers.
     */
    fun searchTopics(keyword: String?) {
        binding.topicPanel.visibility = View.VISIBLE
        binding.topicSearching.visibility = View.VISIBLE
        binding.topicError.visibility = View.GONE
        binding.topicRefresh.setEnableLoadMore(false)
        topicRequestFlag = true
        shownTopicIds.clear()
        topicViewModel.searchTopicsDebounced(keyword.toString(), true, this)
    }

    /**
     * clearTopicIfChanged may first drop a stale topic before the new one is stored and shown; the
     * pending publish runs only if the topic now matches the input and the form is not empty.
     */
    fun selectTopicFromCard(newTopic: Topic?, toPublish: Boolean) {
        clearTopicIfChanged()
        draftPost.topic = newTopic
        setupTopic()
        if (toPublish) {
            publishPost()
        }
        binding.topicPanel.visibility = View.GONE
        if (publishAfterTopic && !topicChanged() && !isEmptyDraft()) {
            publishPost()
        }
    }

    /**
     * Blocks all four attachment buttons while the preview shows; an empty link changes nothing.
     */
    fun showLinkPreview(link: String?) {
        if (!TextUtils.isEmpty(link)) {
            binding.linkDispatch.visibility = View.VISIBLE
            binding.galleryList.visibility = View.GONE
            binding.pickImage.isSelected = true
            binding.pickVideo.isSelected = true
            binding.addPoll.isSelected = true
            binding.addLink.isSelected = true
            binding.linkDispatch.loadUrl(link!!)
        }
    }

    /**
     * Keeps the draft topic only when its name matches the input ignoring case, and always hides
     * the topic panel unless skipTopicClear short-circuits.
     */
    fun clearTopicIfChanged() {
        if (skipTopicClear) {
            skipTopicClear = false
            return
        }
        binding.topicPanel.visibility = View.GONE
        val topic = draftPost.topic
        val input = binding.topicInput.text.toString()
        if (topic != null && topic.name.equals(input, true)) {
            return
        }
        draftPost.topic = null
    }

    /**
     * Rebuilds title and content from the trimmed fields, so an empty title is stored as "" and an
     * empty body as no content block; media follow the same rule as syncDraftMedia.
     */
    fun collectDraftState(isJustSave: Boolean = false) {
        draftPost.content.clear()
        draftPost.title = ""

        val title = binding.postTitle.text.toString().trim()
        if (title.isNotEmpty()) {
            draftPost.title = title
        }

        val content = binding.postContent.text.toString().trim()
        if (content.isNotEmpty()) {
            val postContent = PostContent()
            postContent.type = "txt"
            postContent.content = content
            draftPost.content.add(postContent)
        }

        draftPost.medias.clear()
        for (media in galleryAdapter.list) {
            if (media is LocalMedia) {
                draftPost.medias.add(media)
            }
        }

        if (selectedMedia != null) {
            draftPost.medias.clear()
            draftPost.medias.add(selectedMedia!!)
        } else if (!selectedMediaList.isNullOrEmpty()) {
            draftPost.medias.clear()
            draftPost.medias.addAll(selectedMediaList!!)
        }

        draftPost.pollData = pollData

        if (!isJustSave) {
            // onBackPressed calls this again with isJustSave set, so the state is collected twice
            // on this path.
            onBackPressed()
        }
    }

    fun hideKeyboard() {
        DeviceStateUtils.hideSoftInput(binding.postContent)
    }

    /**
     * collectPostContent fills draftPost first; a logged-in user publishes at once and the screen
     * closes without the save prompt.
     */
    fun publishPost() {
        if (collectPostContent()) {
            if (AuthManager.isLoggedIn()) {
                notifyPublishStart(this)
                Analytics.onEvent(this, "Send_Post")
                PublishTopicModel.onPublishPost(draftPost.topic)
                DraftManager.publish(MemberProfileManager.getUserId(), draftPost)
                if (sharing && !TextUtils.isEmpty(shareFrom)) {
                    PublishReporter.reportPublish("publisher", shareFrom!!)
                    Logger.d("PublishPost", "publish---report publish post is sharefrom 【$shareFrom】")
                } else {
                    Logger.d("PublishPost", "publish---report publish post is sharefrom null")
                }
                exitWithoutPrompt()
                return
            }

            try {
                // Publishing after login only happens when the top activity is a
                // LoginCapable; otherwise nothing is published and the screen stays open.
                val topActivity = ActivityStackUtils.findActivity(this)
                if (topActivity is LoginCapable) {
                    val intent = Intent(this, LoginMultiPlatformActivity::class.java)
                    intent.putExtra("from", "create_post")
                    // The login result is consumed; if the user is still not logged in the screen
                    // stays, otherwise it runs the same publish steps as the logged-in path.
                    LoginLauncher.startForResult(topActivity, intent) {
                        it.consume()
                        if (!AuthManager.isLoggedIn()) return@startForResult
                        notifyPublishStart(this@PublishActivity)
                        Analytics.onEvent(this@PublishActivity, "Send_Post")
                        PublishTopicModel.onPublishPost(draftPost.topic)
                        DraftManager.publish(MemberProfileManager.getUserId(), draftPost)
                        if (sharing && !TextUtils.isEmpty(shareFrom)) {
                            PublishReporter.reportPublish("publisher", shareFrom!!)
                            Logger.d("PublishPost", "publish---report publish post is sharefrom 【$shareFrom】")
                        } else {
                            Logger.d("PublishPost", "publish---report publish post is sharefrom null")
                        }
                        exitWithoutPrompt()
                    }.onFailure(LoginFailureHandler())
                }
            } catch (e: Throwable) {
                // Any failure while starting login is logged and the screen stays open.
                e.printStackTrace()
                Logger.e("tryActionWithLogin", e)
            }
        }
    }

    /**
     * With no pending share, a toast appears only if checkPendingPublish had counted a launch;
     * otherwise permission is requested before the share is read.
     */
    fun handleSharePhotoEvent() {
        if (ShareIntentData.current == null) {
            if (ShareIntentData.pendingCount != 0) {
                ToastUtils.show(resString(R.string.share_failed))
            }
            sharing = false
            return
        }
        PermissionHelper.requestMediaPermission(this, object : PermissionCallback {
            override fun onDenied(permissions: List<String>, cancel: Boolean) {
                ToastUtils.show(resources.getString(R.string.link_app_share_permission_deny))
            }

            override fun onGranted() {
                handleShareIntent()
            }
        })
    }

    /**
     * Runs on the main thread when shared files finish loading, refreshes the spinner, and handles
     * the share if it was a picker share.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: ShareFilesLoadedEvent) {
        updateShareLoadingView()
        if (ShareIntentData.isPicking) {
            Logger.d(ResourceUtils.logTag(this), "event is ShareFromGooglePhoto")
            handleSharePhotoEvent()
        }
    }

    /**
     * Reads the pending share and clears ShareIntentData.current and pendingCount, so each share
     * is handled once; images and videos go to uploadShareMedia, text opens a link preview, and
     * other types toast a failure.
     */
    fun handleShareIntent() {
        sharing = true
        val type = ShareIntentData.current!!.intentType
        shareLink = ShareIntentData.current!!.text
        val uriList = ShareIntentData.current!!.uris
        ShareIntentData.current!!.text
        val sourcePackage = ShareIntentData.current!!.from
        val filePaths = ShareIntentData.current!!.files
        ShareIntentData.current = null
        ShareIntentData.pendingCount = 0
        if (isFromMaga(sourcePackage)) {
            shareFrom = "maga"
        }

        if (MimeTypeUtils.isImage(type) || MimeTypeUtils.isVideo(type)) {
            uploadShareMedia(type!!, uriList, filePaths)
        } else if (MimeTypeUtils.isText(type)) {
            if (!TextUtils.isEmpty(shareLink)) {
                showLinkPreview(shareLink)
            }
        } else {
            ToastUtils.show(resString(R.string.share_failed))
        }
    }

    /**
     * Null and invalid uris are dropped; with none left and no files the share fails, otherwise
     * the gallery is cleared and video, image and poll are blocked while link stays open.
     */
    fun uploadShareMedia(type: String, uriList: List<Uri?>?, fileList: List<File>?) {
        val validUris: ArrayList<Uri?>? = uriList?.filterTo(ArrayList()) { uri ->
            uri != null && isUriValid(uri)
        }

        if (validUris.isNullOrEmpty() && fileList.isNullOrEmpty()) {
            ToastUtils.show(resString(R.string.share_failed))
            return
        }

        galleryAdapter.itemsReset(listOf(createGalleryAddItem()))
        setMediaStatus(true, true, true, false)
        selectedMedia = null
        selectedMediaList = null
        // sharing is cleared here, so it stays true after handleShareIntent only for text shares.
        sharing = false

        binding.linkDispatch.shareFiles(type, validUris?.filterNotNull(), fileList, object : ShareDataCallback {
            override fun onFailed() {
                ToastUtils.show(resString(R.string.share_failed))
                // On failure all four attachment buttons are unblocked again.
                setMediaStatus(false, false, false, false)
            }

            // Type codes: 1 for video, 3 for gif and 2 for any other mime type; only the first 9
            // items go into the gallery, so 12 shared images show 9, and no add tile is appended.
            override fun onSuccess(mediaList: List<LocalMedia>) {
                if (mediaList.isEmpty()) {
                    ToastUtils.show(resString(R.string.share_failed))
                    setMediaStatus(false, false, false, false)
                    return
                }

                var index = 0
                val adapterList = ArrayList<Any>()

                for (media in mediaList) {
                    if (media.mimeType.contains("video", true)) {
                        media.type = 1
                    } else if (media.mimeType.contains("gif", true)) {
                        media.type = 3
                    } else {
                        media.type = 2
                    }

                    if (index < 9) {
                        adapterList.add(media)
                    }
                    index++
                }

                galleryAdapter.itemsReset(adapterList)
            }
        })
    }

    /**
     * A null argument leaves that button's state unchanged.
     */
    fun setMediaStatus(videoStatus: Boolean?, imgStatus: Boolean?, pollStatus: Boolean?, linkStatus: Boolean?) {
        if (videoStatus != null) {
            binding.pickVideo.isSelected = videoStatus
        }
        if (imgStatus != null) {
            binding.pickImage.isSelected = imgStatus
        }
        if (pollStatus != null) {
            binding.addPoll.isSelected = pollStatus
        }
        if (linkStatus != null) {
            binding.addLink.isSelected = linkStatus
        }
    }

    override fun onSearchResult(
        historyTopicList: Map<String, Topic>?,
        topicList: List<Topic>?,
        isHot: Boolean,
        hasMore: Boolean
    ) {
        // Swaps recent topics in topicPage for their cached versions with the same name, then
        // clears the view model's history so this runs once.
        if (historyTopicList != null) {
            // replace recent topics with their cached versions
            val cachedList = topicPage?.list as? ArrayList<Topic>
            cachedList?.forEachIndexed { index, item ->
                val topic = historyTopicList[item.name]
                if (topic != null) {
                    topic.isFromCache = true
                    cachedList[index] = topic
                }
            }
            topicViewModel.clearHistory()
        }
        binding.topicSearching.visibility = View.GONE
        binding.topicError.visibility = View.GONE

        // A create-topic row is offered on fresh searches with a keyword unless some result equals
        // it and the first result contains it: "cat" with ["Cats","cat"] offers none,
        // ["dog","cat"] still offers one.
        val keyword = binding.topicInput.text.toString()
        val keywordEmpty = TextUtils.isEmpty(keyword)
        var hasExactMatch = false
        var firstMatches = false
        if (!topicList.isNullOrEmpty()) {
            val firstName = topicList[0].name
            val bothNotEmpty = !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(keyword)
            var found = false
            for (topic in topicList) {
                if (topic.name.equals(keyword, true)) {
                    found = true
                }
            }
            hasExactMatch = bothNotEmpty && found
            firstMatches = bothNotEmpty && firstName!!.contains(keyword, true)
        }

        val resultList = ArrayList<Any>()
        if (!topicList.isNullOrEmpty()) {
            resultList.addAll(topicList)
        }
        // Insertions at index 0 stack, so a fresh hot result reads: create row, recent topics,
        // title row, then hot topics.
        if (isHot && resultList.isNotEmpty() && topicRequestFlag) {
            resultList.add(0, TopicSearchTitle())
        }
        if (isHot && topicRequestFlag) {
            val recentList = topicPage?.list
            if (recentList != null) {
                resultList.addAll(0, recentList)
            }
        }
        if ((!hasExactMatch || !firstMatches) && !keywordEmpty && topicRequestFlag) {
            // offer creating a topic with the typed name
            val topic = Topic()
            topic.isCreateTopic = true
            topic.name = keyword
            resultList.add(0, topic)
        }

        binding.topicPanel.visibility = View.VISIBLE
        // The topic adapter is built on the first result. A create-topic card becomes a new Topic
        // with the typed name and a zero or negative random id before it is selected.
        if (binding.topicList.adapter == null) {
            val adapter = FlowAdapter.Builder()
                .add(TopicSearchCardHolder::class.java)
                .add(TopicSearchTitleHolder::class.java)
                .add(NoMoreDataHolder::class.java)
                .build()
            adapter.addSugarHolderListener(object : FlowAdapter.HolderListener<TopicSearchCardHolder>(TopicSearchCardHolder::class.java) {
                override fun onHolderCreated(holder: TopicSearchCardHolder) {
                    super.onHolderCreated(holder)
                    holder.itemView.setOnClickListener {
                        val topic = holder.getData()
                        if (topic.isCreateTopic) {
                            binding.topicError.visibility = View.GONE
                            val newTopic = Topic()
                            newTopic.name = holder.getData().name
                            newTopic.id = -Random.nextLong(Long.MAX_VALUE)
                            selectTopicFromCard(newTopic, false)
                        } else {
                            selectTopicFromCard(topic, false)
                        }
                        updatePublishButton()
                    }
                }
            })
            adapter.addDispatcher(TopicSearchTitle::class.java, titleDispatcher)
            binding.topicList.layoutManager = LinearLayoutManager(AppContext.get(), 1, false)
            binding.topicList.adapter = adapter
        }

        // A fresh search replaces the list and records every shown id; a load-more page drops
        // topics whose ids are already shown, appends the rest and records them.
        if (topicRequestFlag) {
            (binding.topicList.adapter as FlowAdapter).itemsReset(resultList)
            binding.topicList.scrollToPosition(0)
            shownTopicIds.clear()
            for (item in resultList) {
                if (item is Topic) {
                    shownTopicIds.add(item.id)
                }
            }
        } else {
            val duplicates = ArrayList<Any>()
            if (resultList.isNotEmpty()) {
                for (item in resultList) {
                    if (item is Topic && shownTopicIds.contains(item.id)) {
                        duplicates.add(item)
                    }
                }
            }
            resultList.removeAll(duplicates)
            (binding.topicList.adapter as FlowAdapter).itemsAppend(resultList)
            for (item in resultList) {
                if (item is Topic) {
                    shownTopicIds.add(item.id)
                }
            }
        }

        // More pages enable load-more; otherwise load-more is turned off and a NoMoreData footer
        // is appended, which the next fresh search's reset removes.
        if (hasMore) {
            binding.topicRefresh.finishLoadMore()
            binding.topicRefresh.setEnableLoadMore(true)
            return
        }
        binding.topicRefresh.setEnableLoadMore(false)
        binding.topicRefresh.finishLoadMoreWithNoMoreData()
        (binding.topicList.adapter as FlowAdapter).itemsAppend(listOf(NoMoreData()))
    }

    /**
     * Saves the form first; an empty draft leaves at once, after saving when it was restored,
     * while anything else asks whether to keep it: yes saves with a loading indicator, no deletes
     * the draft by id, and cancelling stays.
     */
    override fun onBackPressed() {
        hideKeyboard()
        collectDraftState(true)
        if (isDraftEmpty()) {
            if (draftRestored) {
                DraftManager.saveDraft(MemberProfileManager.getUserId(), draftPost) {
                    exitWithoutPrompt()
                }
                return
            }
            super.onBackPressed()
            return
        }

        val alertDialog = ConfirmDialog(this)
        alertDialog.setCancelable(true)
        alertDialog.setup(
            resString(R.string.publisher_hint_title),
            resString(R.string.publisher_hint_no),
            resString(R.string.publisher_hint_yes),
            object : ConfirmDialogListener {
                override fun onPositiveClick(dialogInterface: DialogInterface) {
                    dialogInterface.dismiss()
                    LoadingHelper.show(this@PublishActivity)
                    DraftManager.saveDraft(MemberProfileManager.getUserId(), draftPost) {
                        onBackPressedPositive()
                    }
                }

                override fun onNegativeClick(dialogInterface: DialogInterface) {
                    DraftManager.deleteDraftById(draftPost.draftId)
                    dialogInterface.dismiss()
                    exitWithoutPrompt()
                }

                override fun onCancel(dialogInterface: DialogInterface) {
                }
            }
        )
        alertDialog.show()
    }

    /**
     * Calls the base back handling directly, skipping this class's save prompt.
     */
    fun exitWithoutPrompt() {
        super.onBackPressed()
    }

    /**
     * Always returns true after copying the form into draftPost.
     */
    fun collectPostContent(): Boolean {
        collectDraftState(true)
        return true
    }

    fun setShareFrom(from: String?) {
        shareFrom = from
    }

    companion object {
        /**
         * Opens the composer 600ms later when a share is pending and not yet counted; pendingCount
         * goes from 0 to 1, so further calls do nothing until handleShareIntent resets it.
         */
        fun checkPendingPublish(context: Context) {
            if (ShareIntentData.current != null) {
                val count = ShareIntentData.pendingCount
                if (count < 1) {
                    ShareIntentData.pendingCount = count + 1
                    Handler(Looper.getMainLooper()).postDelayed({
                        context.startActivity(Intent(context, PublishActivity::class.java))
                    }, 600L)
                }
            }
        }
    }
}
