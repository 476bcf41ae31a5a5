/*
 * Builds and drives a bottom-anchored bar for writing or editing a review: a text field, a send
 * button, image and video pickers, a horizontal media strip and an optional emoji and collection
 * popup. attachTo adds the inflated view to a decor container and listens for IME insets, so the
 * bar's bottom margin follows the keyboard height. enableEmojiPanel builds the popup, whose show
 * and hide callbacks drive setInputVisible. Media from the picker result or the collection popup
 * goes into galleryAdapter, whose data observer keeps the strip's visibility and the picker
 * selection in step, and text edits and gallery appends re-evaluate whether send is enabled. Reply
 * mode (a non-empty target with hasInputText set) caps the gallery at three items instead of nine,
 * and modify mode hides the pickers and hands the edited text to the Listener instead of sending
 * new content.
 */
package com.garnenix.us.maga.ui.post.review

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnenix.us.maga.api.entity.ModifyReviewData
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginActivity
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.post.holder.GalleryAddHolder
import com.garnenix.us.maga.ui.widget.drawable.CommonShapeDrawable
import com.garnenix.us.maga.upload.LocalMedia
import com.solvevio.network.receiver.NetworkMonitor
import com.vanniktech.emoji.EmojiEditText
import com.vanniktech.emoji.EmojiImageView
import com.vanniktech.emoji.RecentEmojiManager
import com.vanniktech.emoji.listeners.OnEmojiClickListener
import com.vanniktech.emoji.emoji.Emoji
import com.xunzhijishu.ciyuanmao.R
import com.zhihu.matisse.internal.entity.Item

import unnamed.ActivityTracker
import unnamed.DebugLogUtil
import unnamed.EmojiCategoryManager
import unnamed.EmojiGridView
import unnamed.EmojiPageAdapter
import unnamed.EmojiPopupStyle
import org.greenrobot.eventbus.EventBus
import unnamed.FlowAdapter
import unnamed.DeviceStateUtils
import unnamed.MatisseHelper
import unnamed.MediaPicker
import unnamed.PanelVisibilityListener
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.PickerResult
import unnamed.ReplyData
import unnamed.Analytics
import unnamed.ToastHelper

@SuppressLint("InflateParams")
class ReviewInputController private constructor(private val context: Context) {
    /**
     * The constructor is private, so createInstance is the only way callers get a controller.
     */
    companion object {
        fun createInstance(context: Context): ReviewInputController {
            return ReviewInputController(context)
        }
    }

    /**
     * Inflated with no parent, so attachTo supplies its layout params; every lazy view lookup
     * below searches this tree.
     */
    private val rootInputView =
        LayoutInflater.from(context).inflate(R.layout.view_review_input_maga, null)
    /**
     * The collection popup shares the input view, and its contentView becomes the second page of
     * the emoji pager.
     */
    private val collectionPopup = CustomCollectionPopup(context, rootInputView)
    /**
     * Picker selections kept between launches so the picker reopens with them ticked;
     * openMediaPicker prunes them to what is still in the gallery before each launch.
     */
    private val selectedItems = arrayListOf<Item>()
    /**
     * Set together with isModifying by setModifyData and cleared by clearModifyState.
     */
    private var modifyData: ModifyReviewData? = null
    private var isModifying = false
    private var listener: Listener? = null
    /**
     * Reply target; it counts as reply mode only while hasInputText is also true (see
     * isReplyMode).
     */
    private var targetName: String? = null
    /**
     * Latest IME bottom inset from onApplyWindowInsets; setInputVisible(false, ...) resets it to
     * zero.
     */
    private var keyboardHeight = 0
    /**
     * Last bottom margin applied to the bar; the collection page reads it as its height when it is
     * created.
     */
    private var currentBottomMargin = 0
    private var attachedContainer: ViewGroup? = null
    /**
     * Set by the collection popup callbacks so that the next hide of the input does not dismiss
     * that popup; setInputVisible clears it after each call.
     */
    private var suppressPopupHide = false
    /**
     * True while the hint is aimed at a target; updateHintForTarget sets and clears it together
     * with targetName.
     */
    private var hasInputText = false
    /**
     * Assigned in initGallery during init; touching it before then throws.
     */
    private lateinit var galleryAdapter: FlowAdapter
    /**
     * Null until setupEmojiPopup runs, and every use goes through ?., so emoji calls do nothing
     * before enableEmojiPanel.
     */
    private var emojiPopup: com.vanniktech.emoji.a? = null

    /**
     * Each view is looked up on first use; the find functions use !!, so a layout without the id
     * throws at that first use.
     */
    private val editText: EmojiEditText by lazy { findEditText() }
    private val inputContainer: ViewGroup by lazy { findInputContainer() }
    private val rootLayout: ConstraintLayout by lazy { findRootLayout() }
    private val sendButton: View by lazy { findSendButton() }
    private val videoPicker: View by lazy { findVideoPicker() }
    private val imagePicker: View by lazy { findImagePicker() }
    private val emojiSelector: ImageView by lazy { findEmojiSelector() }
    private val mediaList: androidx.recyclerview.widget.RecyclerView by lazy { findMediaList() }

    /**
     * Two pages: index 0 is the emoji grid and index 1 the collection page, which is the index
     * onEmojiPageSelected checks for.
     */
    private val emojiPagerAdapter: EmojiPageAdapter = object : EmojiPageAdapter {
        override fun getPageCount(): Int = 2

        override fun createPages(position: Int): ArrayList<View> {
            val pages = arrayListOf<View>()
            pages.add(createEmojiPage())
            pages.add(createImagePage())
            return pages
        }

        /**
         * 加载emoji页面
         */
        private fun createEmojiPage(): View {
            val context = context
            val container = FrameLayout(context)
            val emojiLayout = EmojiGridView(context)
            val emojiClickListener =
                OnEmojiClickListener { view, emoji -> onEmojiClick(view, emoji) }
            // Binds the first category from EmojiCategoryManager, with a recent-emoji manager
            // built from the root layout's context.
            emojiLayout.bind(
                emojiClickListener,
                { view, emoji -> onEmojiLongClick(view, emoji) },
                EmojiCategoryManager.getInstance().getCategories()[0],
                RecentEmojiManager(rootLayout.context)
            )
            container.addView(emojiLayout)
            val backspaceButton = ImageView(context)
            // Raw pixel sizes and margins, not dp, which place the backspace button in the
            // bottom-right corner over the grid.
            val params = FrameLayout.LayoutParams(108, 80)
            params.rightMargin = 30
            params.bottomMargin = 30
            params.gravity = Gravity.BOTTOM or Gravity.RIGHT
            backspaceButton.setImageResource(R.drawable.backspace)
            container.addView(backspaceButton, params)
            backspaceButton.setOnClickListener { view -> onBackspaceClick(view) }
            return container
        }

        /**
         * 加载 image 页面
         */
        private fun createImagePage(): View {
            // The margin is read once, when the page is built; later margin changes are not pushed
            // to the popup from here.
            collectionPopup.setSoftHeight(currentBottomMargin)
            return collectionPopup.contentView
        }
    }

    /**
     * Keyboard shown re-runs the hint update, which also shows the keyboard again and reports the
     * input as open; keyboard hidden only hides the soft input.
     */
    private val keyboardVisibilityListener: PanelVisibilityListener = object : PanelVisibilityListener {
        override fun onVisibilityChanged(isShow: Boolean) {
            if (isShow) {
                onEditTextChangedTargetHint()
            } else {
                hideKeyboard()
            }
        }
    }

    /**
     * Both outcomes do the same: the hint refresh is posted to run after the current message,
     * suppressPopupHide is set so the coming hide keeps the collection popup open, then o is
     * called on emojiPopup.
     */
    private val popupCallback = object : CustomCollectionPopup.SelectLocalImgListener {
        override fun onCancel() {
            editText.post { this@ReviewInputController.onEditTextCollectionDone() }
            suppressPopupHide = true
            emojiPopup?.o()
        }

        override fun onSelected(selected: java.util.ArrayList<LocalMedia>) {
            editText.post { this@ReviewInputController.onEditTextCollectionDone() }
            suppressPopupHide = true
            emojiPopup?.o()
        }
    }

    private val popupMediaListener = object : CustomCollectionPopup.MediaSelectListener {
        override fun onMediaSelected(list: List<LocalMedia>) {
            // Visibility follows the incoming list before the limit checks, so the strip can show
            // even when the append below is refused.
            mediaList.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            if (list.isNotEmpty()) {
                // A selected video picker makes a later tap on it show an error toast instead of
                // opening the picker.
                videoPicker.isSelected = true
            }
            ResourceUtils.getString(R.string.error_max_img)

            // A gallery whose first entry is a video refuses any further media from the collection
            // popup.
            if (!galleryAdapter.list.isNullOrEmpty()
                && galleryAdapter.list.size > 0
                && galleryAdapter.list[0] is LocalMedia
                && (galleryAdapter.list[0] as LocalMedia).isVideo()
            ) {
                ToastHelper.show(ResourceUtils.getString(R.string.publish_video_select_hint_error))
                return
            }

            // Limits are 9 items normally and 3 in reply mode, each with its own toast text.
            var maxHint = ResourceUtils.getString(R.string.error_max_img)
            var maxCount = 9
            if (isReplyMode()) {
                maxHint = ResourceUtils.getString(R.string.error_max_img_three)
                maxCount = 3
            }
            // A gallery at the limit is rejected, and an append that starts below the limit is
            // cut down to the room that is left.
            if (galleryAdapter.list.size >= maxCount) {
                ToastHelper.show(maxHint)
                return
            }

            // For example, with a limit of 9, 7 items present and 5 incoming, take(2) appends only
            // the first 2.
            galleryAdapter.itemsAppend(list.take(maxCount - galleryAdapter.list.size))
            onEditTextChanged(editText.text)
        }
    }

    /**
     * Keeps the strip and both pickers in step with the adapter's contents as items are inserted,
     * removed or refreshed.
     */
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            if (isEmpty()) {
                onGalleryEmptied()
            }
        }

        // Full-dataset notifications land here, so a clear that reports this way also resets the
        // strip.
        override fun onChanged() {
            super.onChanged()
            if (isEmpty()) {
                onGalleryEmptied()
            }
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            if (!isEmpty()) {
                mediaList.visibility = View.VISIBLE
            }
        }

        // With the gallery empty, the strip hides and both pickers are unselected so either media
        // type can be picked again; send is then re-evaluated from the text alone.
        private fun onGalleryEmptied() {
            mediaList.visibility = View.GONE
            imagePicker.isSelected = false
            videoPicker.isSelected = false
            hasContent()
            onEditTextChanged(editText.text)
        }
    }

    /**
     * Order matters: the popup listeners are set before setup, and initGallery must assign
     * galleryAdapter before the observer is registered on it.
     */
    init {
        // The emoji selector stays hidden until enableEmojiPanel shows it.
        emojiSelector.visibility = View.GONE
        imagePicker.isSelected = false
        videoPicker.isSelected = false

        // Taps on the bar's root that no child handles close the input.
        rootInputView.setOnClickListener { v ->
            onCloseClick(v)
        }

        collectionPopup.setSelectLocalImgListener(popupCallback)

        collectionPopup.setMediaSelectListener(popupMediaListener)

        collectionPopup.setup()

        // The 6dp corner radius is converted to pixels with the system display metrics.
        editText.background = CommonShapeDrawable.ShapeBuilder()
            .setSolidColor(ResourceUtils.getColor(R.color.CB_2))
            .setRadius(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    6f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
            .build()

        // Every edit re-evaluates the send button through onEditTextChanged.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(before: CharSequence?, start: Int, before1: Int, count: Int) {}

            override fun afterTextChanged(text: Editable?) {
                this@ReviewInputController.onEditTextChanged(text)
            }
        })

        editText.setOnClickListener { v -> onEditTextClick(v) }
        // Send starts disabled and is enabled only once there is text or media (or changed text in
        // modify mode).
        sendButton.isEnabled = false

        sendButton.setOnClickListener { v -> onSendClick(v) }
        videoPicker.setOnClickListener { v -> onVideoPickerClick(v) }
        imagePicker.setOnClickListener { v -> onImagePickerClick(v) }
        emojiSelector.setOnClickListener { view -> onEmojiSelectorClick(view) }

        initGallery()
        galleryAdapter.registerAdapterDataObserver(adapterObserver)
    }

    /**
     * mediaType is 0 by default, 1 from the image picker and 2 from the video picker; the picker
     * opens only after the permission is granted.
     */
    fun openMediaPicker(mediaType: Int = 0) {
        PermissionHelper.request(context as Activity,
            object : PermissionCallback {
                override fun onGranted() {
                    // Keeps only the selections whose id matches a LocalMedia mediaID still in the
                    // gallery, so items removed from the strip are no longer ticked in the picker.
                    val visibleItems = arrayListOf<Item>()
                    selectedItems.forEach {
                        galleryAdapter.list.forEach { vbItem ->
                            if (vbItem is LocalMedia && it.id == vbItem.mediaID) {
                                visibleItems.add(it)
                            }
                        }
                    }
                    selectedItems.clear()
                    selectedItems.addAll(visibleItems)

                    // The picker gets the same 3 or 9 limit as the collection path, plus the count
                    // of gallery entries whose isLocalMedia flag is false.
                    val maxSize = if (isReplyMode()) 3 else 9
                    ActivityUtils.findActivity(context)?.let {
                        MatisseHelper.startSelector(
                            it,
                            selectedItems,
                            // request code of the picker screen
                            307,
                            mediaType,
                            countLocalMedia(),
                            maxSize,
                            { _, rc, data ->
                                if (rc == Activity.RESULT_OK && data != null) {
                                    // An OK result with data replaces the whole previous
                                    // selection.
                                    selectedItems.clear()
                                    val list = MediaPicker.obtainMedia(data)
                                    val cacheList = ArrayList<LocalMedia>(list)
                                    mediaList.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                                    if (list.isNotEmpty()) {
                                        // The first picked item decides the marking: a video
                                        // result selects the image picker and an image result the
                                        // video picker, so tapping the marked one shows an error
                                        // toast.
                                        videoPicker.isSelected = !list[0].isVideo()
                                        imagePicker.isSelected = list[0].isVideo()
                                        selectedItems.addAll(PickerResult.obtainSelectedItems(data))
                                    }

                                    // Drop picked items that were deselected, keep only new ones to append
                                    for (i in galleryAdapter.list.indices.reversed()) {
                                        val cacheLocal = galleryAdapter.list[i]
                                        if (cacheLocal is LocalMedia && cacheLocal.isLocalMedia && !cacheList.contains(cacheLocal)) {
                                            galleryAdapter.itemRemoved(i)
                                        } else {
                                            cacheList.remove(cacheLocal)
                                        }
                                    }
                                    galleryAdapter.itemsAppend(cacheList)

                                    // The hint refresh is posted, while the send state is updated
                                    // at once.
                                    editText.post { this@ReviewInputController.onEditTextCollectionDone() }
                                    onEditTextChanged(editText.text)
                                }
                            },
                            { _, _, _ -> editText.post { this@ReviewInputController.onEditTextChangedTargetHint() } },
                        )
                    }
                }
            },
        )
    }

    /**
     * Hides the soft input and the bar, drops any modify state, and reports the input as closed.
     */
    private fun hideAll() {
        hideKeyboard()
        rootInputView.visibility = View.GONE
        if (isModifying) {
            clearModifyState()
        }
        listener?.onInputShowChanged(false)
    }

    fun hideKeyboard() {
        DeviceStateUtils.hideSoftInput(editText)
    }

    /**
     * These grid handlers only forward to emojiPopup, so they do nothing before setupEmojiPopup.
     */
    private fun onEmojiLongClick(view: EmojiImageView, emoji: Emoji) {
        DebugLogUtil.log()
        emojiPopup?.h(view, emoji)
    }

    private fun onEmojiClick(view: EmojiImageView, emoji: Emoji) {
        DebugLogUtil.log()
        emojiPopup?.g(view, emoji)
    }

    /**
     * 回退键
     */
    private fun onBackspaceClick(view: View) {
        emojiPopup?.f(view)
    }

    private fun onEmojiSelectorClick(view: View) {
        emojiPopup?.o()
    }

    fun toggleEmojiPopup() {
        emojiPopup?.o()
    }

    private fun onModifyAddClick() {
        hideKeyboard()
        openMediaPicker()
    }

    private fun onEditTextChangedTargetHint() {
        updateHintForTarget(targetName)
    }

    private fun onEditTextCollectionDone() {
        updateHintForTarget(targetName)
    }

    /**
     * Besides the hint, this shows the pickers except in modify mode, stores or clears the reply
     * target, and on every call opens the keyboard and reports the input as open. A null or empty
     * target clears reply mode.
     */
    fun updateHintForTarget(target: String?) {
        if (isModifying) {
            videoPicker.visibility = View.GONE
            imagePicker.visibility = View.GONE
        } else {
            videoPicker.visibility = View.VISIBLE
            imagePicker.visibility = View.VISIBLE
        }
        editText.hint = if (target.isNullOrEmpty()) {
            hasInputText = false
            targetName = null
            ResourceUtils.getString(R.string.comment_hint)
        } else {
            hasInputText = true
            targetName = target
            // Entering reply mode with more than three items clears the whole gallery; for
            // example, 5 items become 0, while 3 stay.
            if (galleryAdapter.list.size > 3) {
                galleryAdapter.itemsClear()
            }
            ResourceUtils.getString(R.string.reply_comment) + target
        }
        DeviceStateUtils.showKeyboard(editText)
        listener?.onInputShowChanged(true)
    }

    /**
     * Shows the input with its hint aimed at [target] (a new review when empty) and opens the
     * keyboard.
     */
    fun showKeyboard(target: String?) {
        // The bar is made visible before the hint update opens the keyboard.
        rootInputView.visibility = View.VISIBLE
        updateHintForTarget(target)
    }

    fun show() {
        // Reopens with whatever target was stored last.
        showKeyboard(targetName)
    }

    fun setInputText(target: String?) {
        showKeyboard(target)
    }

    fun setTargetName(name: String?) {
        // Only stores the name; the hint changes at the next show.
        targetName = name
    }

    /**
     * Changes only the hint text, unlike updateHintForTarget, leaving the reply state, the pickers
     * and the keyboard as they are.
     */
    fun updateHint(targetName: String? = null) {
        editText.hint = if (!TextUtils.isEmpty(targetName)) {
            ResourceUtils.getString(R.string.reply_comment) + targetName
        } else {
            ResourceUtils.getString(R.string.comment_hint)
        }
    }

    fun setupEmojiPopup(parentView: View) {
        // Anchors the popup to parentView and binds it to editText. Page changes go to
        // onEmojiPageSelected, one callback passes a height to setInputVisible(true, height, 0),
        // and another calls setInputVisible(false, 0, 0).
        emojiPopup = com.vanniktech.emoji.a.i.b(parentView)
            .c { }
            .d { _, _ -> }
            .g { onEmojiPopupShown() }
            .e { page -> onEmojiPageSelected(page) }
            .k { height -> setInputVisible(true, height, 0) }
            .f { emojiSelector.setImageResource(R.drawable.coco_emoji) }
            .j { setInputVisible(false, 0, 0) }
            .l(EmojiPopupStyle())
            .i(emojiPagerAdapter)
            .h(keyboardVisibilityListener)
            .m(1)
            .a(editText)
    }

    /**
     * Swaps the selector icon to the keyboard one and dismisses the collection popup so both are
     * not open at once.
     */
    private fun onEmojiPopupShown() {
        emojiSelector.setImageResource(R.drawable.keyboard)
        if (collectionPopup.isPopupShowing) {
            collectionPopup.dismissPopup()
        }
    }

    private fun onEmojiPageSelected(page: Int) {
        // Page 1 is the image page
        if (page != 1) {
            return
        }
        // The list is refreshed whether or not the user is logged in; the network state is set
        // only for logged-in users, after the refresh.
        if (!AuthManager.isLoggedIn()) {
            collectionPopup.showLoginState(true)
            collectionPopup.refreshCollectList()
            return
        }
        collectionPopup.showLoginState(false)
        collectionPopup.refreshCollectList()
        if (!NetworkMonitor.isConnected()) {
            collectionPopup.showNetworkState(false)
            return
        }
        collectionPopup.showNetworkState(true)
    }

    /**
     * onInputShowChanged has an empty default body, so implementers may leave it out.
     */
    interface Listener {
        fun onSend(text: String, media: List<LocalMedia>)
        fun onInputShowChanged(opened: Boolean) {}
        fun onModify(data: ModifyReviewData?)
    }

    private fun attachTouchListener() {
        // While the strip is pressed, this listener posts events that turn swipe-back off, and
        // back on when it is released.
        mediaList.addOnItemTouchListener(MediaListTouchListener())
    }

    /**
     * Records the IME bottom inset and applies it as the margin only while the bar is visible and
     * the height is positive; for example, an 800px keyboard gives an 800px margin. The insets are
     * returned unconsumed.
     */
    private fun onApplyWindowInsets(controller: ReviewInputController, view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        controller.keyboardHeight = insets.bottom
        if (controller.rootInputView.visibility == View.VISIBLE && controller.keyboardHeight > 0) {
            controller.applyBottomMargin(controller.keyboardHeight)
        }
        return windowInsets
    }

    /**
     * Does nothing before attachTo sets the container; requestApplyInsets asks for a fresh
     * dispatch so the current keyboard height is read.
     */
    private fun attachInsetsListener() {
        val container = attachedContainer ?: return
        val controller = this
        ViewCompat.setOnApplyWindowInsetsListener(container) { v, insets -> controller.onApplyWindowInsets(controller, v, insets) }
        ViewCompat.requestApplyInsets(container)
    }

    /**
     * Negative input is clamped to 0, and the layout params are written back only on a change,
     * which also updates currentBottomMargin.
     */
    private fun applyBottomMargin(rawBottomMargin: Int) {
        val lp = rootInputView.layoutParams
        (lp as? ViewGroup.MarginLayoutParams)?.let { marginLp ->
            val targetMargin = rawBottomMargin.coerceAtLeast(0)
            if (marginLp.bottomMargin != rawBottomMargin) {
                marginLp.bottomMargin = targetMargin
                rootInputView.layoutParams = marginLp
                currentBottomMargin = marginLp.bottomMargin
            }
        }
    }

    // region Container integration
    fun attachTo(activityDecorView: ViewGroup): ReviewInputController {
        attachedContainer = activityDecorView
        val params = FrameLayout.LayoutParams(-1, -1)
        params.gravity = Gravity.BOTTOM
        activityDecorView.addView(rootInputView, params)
        rootInputView.visibility = View.GONE
        attachInsetsListener()
        return this
    }

    /**
     * Shows the emoji selector and builds the popup; without this call all emoji actions do
     * nothing.
     */
    fun enableEmojiPanel(
        activityDecorView: ViewGroup
    ): ReviewInputController {
        emojiSelector.visibility = View.VISIBLE
        setupEmojiPopup(activityDecorView)
        return this
    }

    /**
     * Clears the text and the gallery (the observer then hides the strip), logs an analytics
     * event, hides everything, and calls c on the popup when d returns true.
     */
    fun resetInput() {
        editText.text = SpannableStringBuilder()
        Analytics.getInstance().onEvent(context, "Post_Comment")
        editText.setText("")
        galleryAdapter.itemsClear()
        hideAll()
        emojiPopup?.let {
            if (it.d()) {
                it.c()
            }
        }
    }
    // endregion

    // region Setters/Getters
    fun isInputVisible(): Boolean = rootInputView.visibility == View.VISIBLE

    /**
     * True when there is any text or any gallery item.
     */
    fun hasContent(): Boolean = editText.text?.isNotEmpty() == true || !galleryAdapter.isEmpty()

    /**
     * A measured keyboard height wins; otherwise the fallback is clamped, so keyboardHeight 0 with
     * a default of -5 returns 0.
     */
    fun getKeyboardHeightOr(defaultHeight: Int): Int =
        if (keyboardHeight > 0) keyboardHeight else defaultHeight.coerceAtLeast(0)

    fun setListener(listener: Listener): ReviewInputController {
        this.listener = listener
        return this
    }

    /**
     * Clearing the text fires the TextWatcher, which re-evaluates send in normal mode.
     */
    fun clearModifyState() {
        isModifying = false
        emojiPopup?.i(isModifying)
        modifyData = null
        editText.setText("")
    }

    fun close() {
        // The context check comes before hiding; on the slide detail screen a ReplyData with zero
        // and null values is posted after closing.
        val isSlideDetail = context is PostSlideDetailActivity
        hideAll()
        if (collectionPopup.isPopupShowing) {
            collectionPopup.dismissPopup()
        }
        emojiPopup?.let {
            if (it.d()) {
                it.c()
            }
        }
        if (isSlideDetail) {
            EventBus.getDefault().post(ReplyData(0L, 0, null, null))
        }
    }

    /**
     * Drops the adapter observer and the listener.
     */
    fun detachAdapterObserver() {
        galleryAdapter.unregisterAdapterDataObserver(adapterObserver)
        listener = null
    }

    /**
     * Acts only when the controller's context has the same simple class name as the top activity,
     * or when the top activity is LoginActivity; otherwise the call is ignored.
     */
    fun setInputVisible(show: Boolean, softInputHeight: Int, statusBarHeight: Int) {
        val activity = ActivityTracker.getTopActivity()
        if (context.javaClass.simpleName == activity?.javaClass?.simpleName || activity is LoginActivity) {
            if (show) {
                rootInputView.visibility = View.VISIBLE
                // For example, with no measured keyboard (0) and a reported 600, the margin
                // becomes 600; a measured 750 would win over the reported value.
                val targetHeight = getKeyboardHeightOr(softInputHeight)
                applyBottomMargin(targetHeight)
                currentBottomMargin = targetHeight
                // Requests fresh insets so a real IME height can replace the reported one.
                attachedContainer?.let { container -> ViewCompat.requestApplyInsets(container) }
                editText.requestFocus()
                emojiPopup?.let {
                    if (it.d()) {
                        it.c()
                    }
                }
                listener?.onInputShowChanged(true)
                suppressPopupHide = false
            } else {
                // The bar is hidden, and modify state dropped, only when d on the popup returns
                // false; with no popup built, that block is skipped and the bar stays visible.
                keyboardHeight = 0
                emojiPopup?.let {
                    if (!it.d()) {
                        rootInputView.visibility = View.GONE
                        if (context is PostSlideDetailActivity) {
                            EventBus.getDefault().post(ReplyData(0L, 0, null, null))
                        }
                        if (isModifying) {
                            clearModifyState()
                        }
                    }
                }
                listener?.onInputShowChanged(false)
                // suppressPopupHide protects the collection popup for this one hide only.
                if (!suppressPopupHide && collectionPopup.isPopupShowing) {
                    collectionPopup.dismissPopup()
                }
                suppressPopupHide = false
            }
        }
    }

    /**
     * Counts gallery LocalMedia entries whose isLocalMedia flag is false.
     */
    fun countLocalMedia(): Int {
        return galleryAdapter.list.count { it is LocalMedia && !it.isLocalMedia }
    }

    fun isReplyMode(): Boolean {
        // Needs both the flag and a non-empty target.
        return hasInputText && !targetName.isNullOrEmpty()
    }

    fun setSuppressPopupHide(suppress: Boolean) {
        suppressPopupHide = suppress
    }

    fun setHasInputText(hasText: Boolean) {
        hasInputText = hasText
    }

    fun setInputContent(content: String?) {
        // Null or empty content leaves the current text; otherwise the cursor moves to the end.
        if (!content.isNullOrEmpty()) {
            editText.setText(content)
            editText.setSelection(content.length)
        }
    }

    /**
     * The prefilled text equals beforeContent, so send stays disabled until the user edits it; the
     * pickers are hidden at the next hint update.
     */
    fun setModifyData(modifyData: ModifyReviewData) {
        isModifying = true
        this.modifyData = modifyData
        emojiPopup?.i(true)
        setInputContent(modifyData.beforeContent)
    }
    // endregion

    // region Listener handlers
    private fun onCloseClick(view: View) {
        close()
    }

    private fun onEditTextClick(view: View) {
        if (collectionPopup.isPopupShowing) {
            collectionPopup.dismissPopup()
        }
    }

    /**
     * Every LocalMedia in the gallery is sent. In modify mode only the text is written into
     * modifyData. The input is reset only when the user is logged in, so the content survives a
     * send while logged out.
     */
    private fun onSendClick(view: View) {
        val selectedMedia = arrayListOf<LocalMedia>()
        galleryAdapter.list.forEach {
            if (it is LocalMedia) {
                selectedMedia.add(it)
            }
        }

        if (isModifying) {
            modifyData?.afterContent = "${editText.text}"
            listener?.onModify(modifyData)
        } else {
            listener?.onSend("${editText.text}", selectedMedia)
        }

        if (AuthManager.isLoggedIn()) {
            resetInput()
            collectionPopup.dismissPopup()
        }
    }

    private fun onVideoPickerClick(view: View) {
        // The selected state means the other media type is already present, so the tap only shows
        // a toast.
        if (view.isSelected) {
            ResourceUtils.showToast(this, ResourceUtils.getString(R.string.publish_video_select_hint_error))
        } else {
            hideKeyboard()
            // 2 opens the picker for videos
            openMediaPicker(2)
        }
    }

    private fun onImagePickerClick(view: View) {
        if (view.isSelected) {
            ResourceUtils.showToast(this, ResourceUtils.getString(R.string.publish_img_select_hint_error))
        } else {
            hideKeyboard()
            // 1 opens the picker for images
            openMediaPicker(1)
        }
    }

    private fun onEditTextChanged(text: Editable?) {
        onTextChanged2(text)
    }

    /**
     * In modify mode, a beforeContent of "abc" leaves send disabled for "abc" or empty text and
     * enables it for "abcd". Otherwise either text or any gallery item enables it.
     */
    private fun onTextChanged2(it: Editable?) {
        if (isModifying) {
            sendButton.isEnabled =
                !it.isNullOrEmpty() && it.toString() != modifyData?.beforeContent
        } else {
            sendButton.isEnabled = !isEmpty() || !it.isNullOrEmpty()
        }
    }
    // endregion

    // region Layout bindings
    private fun findEditText(): EmojiEditText = rootInputView.findViewById<EmojiEditText>(R.id.edit_text)!!

    private fun findInputContainer(): ViewGroup = rootInputView.findViewById<ViewGroup>(R.id.inputContainer)!!

    private fun findRootLayout(): androidx.constraintlayout.widget.ConstraintLayout =
        rootInputView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.rootView)!!

    private fun findSendButton(): View = rootInputView.findViewById<View>(R.id.send_btn)!!

    private fun findVideoPicker(): View = rootInputView.findViewById<View>(R.id.videoPicker)!!

    private fun findImagePicker(): View = rootInputView.findViewById<View>(R.id.imagePicker)!!

    private fun findEmojiSelector(): ImageView = rootInputView.findViewById<ImageView>(R.id.emogi_selector)!!

    private fun findMediaList(): androidx.recyclerview.widget.RecyclerView =
        rootInputView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mediaList)!!
    // endregion

    // region Miscellaneous
    private fun isEmpty(): Boolean = galleryAdapter.isEmpty()

    /**
     * Sets up a horizontal strip of ReviewGalleryCardHolder items. A tap on a GalleryAddHolder
     * hides the keyboard and opens the picker with the default media type.
     */
    private fun initGallery() {
        mediaList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        galleryAdapter = FlowAdapter.Builder()
            .add(ReviewGalleryCardHolder::class.java)
            .build()
        val controller = this
        galleryAdapter.addSugarHolderListener(object : FlowAdapter.HolderListener<GalleryAddHolder>(GalleryAddHolder::class.java) {
            override fun onHolderCreated(holder: GalleryAddHolder) {
                super.onHolderCreated(holder)
                holder.itemView.setOnClickListener { controller.onModifyAddClick() }
            }
        })
        mediaList.adapter = galleryAdapter
        // The gallery starts empty before the strip's touch listener is attached.
        galleryAdapter.itemsClear()
        attachTouchListener()
    }
    // endregion
}
