/*
 * Shows the user's collected images in a popup with a four-column grid, and handles adding,
 * retrying, picking, deleting and previewing them. refreshCollectList lays out a full-width title
 * row, an add tile, the images and a full-width footer row; insertItem, removeCollectImg and
 * updateImgStatus then edit that list in place. A picked local image is added to CollectModel's
 * local list, inserted into the grid and uploaded. Its CollectImg.status is 1 while uploading, 2
 * after a failure and 0 once the server returns an id, and the cell is found again by its path.
 * The constructor creates the PopupWindow, but setup (or initCollectRecycle) must run before any
 * method that reads the lateinit collectAdapter. Login, network and empty states switch which
 * container is visible.
 */
package com.garnenix.us.maga.ui.post.review

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melbezo.frodo.api.model.OnCollectImgListener
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.AddCollectRet
import com.garnenix.us.maga.api.entity.CollectImg
import com.garnenix.us.maga.api.entity.HotImg
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.media.holder.AlbumCollectHolder
import com.garnenix.us.maga.ui.media.holder.CollectEmptyHolder
import com.garnenix.us.maga.ui.media.holder.NormalCollectHolder
import com.garnenix.us.maga.ui.media.holder.PromptCollectHolder
import com.garnenix.us.maga.ui.media.model.CollectModel
import com.garnenix.us.maga.ui.widget.EmptyView
import com.garnenix.us.maga.upload.LocalMedia
import com.garnenix.us.maga.util.CommonUIUtils
import com.xunzhijishu.ciyuanmao.R
import com.zhihu.matisse.internal.entity.Item
import java.net.ConnectException
import unnamed.CollectAddEntity
import unnamed.CollectFooterEntity
import unnamed.CollectTitleEntity
import unnamed.FlowAdapter
import unnamed.ImagePreviewPopup
import unnamed.LoginFailureHandler
import unnamed.Logger
import unnamed.LoginCapable
import unnamed.LoginLauncher
import unnamed.MediaPicker
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.ToastUtils

/**
 * 自定义收藏选择弹框
 */
class CustomCollectionPopup(val context: Context, private val anchorView: View) {


    ///region 控件

    val collectRecycle: RecyclerView by lazy {
        // Each lazy view here is looked up in contentView on first read, and the `!!` throws if
        // the layout lacks the id. contentView is assigned in init, so these must not be read
        // before that.
        contentView.findViewById<RecyclerView>(R.id.collect_recycle)!!
    }

    //editButton
    val editButton: TextView by lazy {
        contentView.findViewById<TextView>(R.id.finish_clean)!!
    }
    /**
     * Its click listener is set in initLoginClick: with a session it reloads the list, without one
     * it starts the login screen.
     */
    val loginBg: ImageView by lazy {
        contentView.findViewById<ImageView>(R.id.login_bg)!!
    }

    private val loginText: TextView by lazy {
        contentView.findViewById<TextView>(R.id.login_text_view)!!
    }

    /**
     * showLoginState(true) shows this container as the login prompt and hides the grid.
     */
    val netErrorContainer: ViewGroup by lazy {
        contentView.findViewById<ViewGroup>(R.id.net_error_container)!!
    }

    /**
     * Used only by showNetworkState(false) to show the network error.
     */
    val emptyView: EmptyView by lazy {
        contentView.findViewById<EmptyView>(R.id.net_error_text)!!
    }

    /**
     * updateEmptyState shows this container when a logged-in user has no images left in the grid.
     */
    val noCollectContainer: ViewGroup by lazy {
        contentView.findViewById<ViewGroup>(R.id.no_has_collect_container)!!
    }

    private val pleaseCollectText: TextView by lazy {
        contentView.findViewById<TextView>(R.id.please_collect_text_view)!!
    }

    /**
     * updateEmptyState sets its click listener to open the local image picker.
     */
    val collectBgZero: ImageView by lazy {
        contentView.findViewById<ImageView>(R.id.collect_bg_zero)!!

    }

    ///endregion
    val isPopupShowing: Boolean
        get() = popupCollect.isShowing


    /**
     * Receives the caller's callbacks. onSelected is called after localImgCallback has started the
     * uploads, and onCancel is called after a successful reload on login.
     */
    private var selectLocalImgListener: SelectLocalImgListener? = null
    /**
     * Receives a finished image (status 0) when the user taps it outside delete mode.
     */
    private var mediaSelectListener: MediaSelectListener? = null
    val contentView: View

    /**
     * Bound to every AlbumCollectHolder and used by the zero-state add button. It turns picked
     * media into grid entries and uploads them.
     */
    private val localImgCallback = object : SelectLocalImgListener {
        override fun onCancel() {
            selectLocalImgListener?.onCancel()
        }

        override fun onSelected(result: ArrayList<LocalMedia>) {
            // An empty pick adds nothing and is not forwarded to the caller.
            if (result.size == 0) {
                return
            }
            // Two separate CollectImg objects are built. One goes into CollectModel's local list
            // and the other into the grid, so the upload callbacks below change only the grid copy
            // (imgNext). Only result[0] gets these entries.
            val img = CollectImg(result[0].mediaID, null, null,
                fmt = if (result[0].isGif()) "gif" else "jpeg")
            img.path = result[0].path
            img.status = 1
            CollectModel.addToLocalList(img)

            val imgNext = CollectImg(result[0].mediaID, null, null,
                fmt = if (result[0].isGif()) "gif" else "jpeg")
            imgNext.path = result[0].path
            imgNext.status = 1

            // Position 2 is the first image slot, after the title row (0) and the add tile (1).
            // updateEmptyState(false) then keeps the grid visible even while the list is short.
            insertItem(2, imgNext)
            updateEmptyState(false)
            for (media in result) {
                // Each picked media is uploaded, but every callback updates the entry built from
                // result[0].
                CollectModel.addFavoriteImage(media.path, media,
                    object : OnCollectImgListener {
                        override fun cached(i: Int, list: MutableList<AddCollectRet>?) {
                            super.cached(i, list)
                        }

                        override fun onFailed(throwable: Throwable) {
                            // On failure the entry is marked 2 in both the model and the grid. A
                            // null id makes updateImgStatus only redraw the cell, which then
                            // accepts a tap to retry.
                            CollectModel.updateFavoriteStatus(result[0].mediaID, 2)
                            ToastUtils.show(ResourceUtils.getString(R.string.add_failed))
                            imgNext.status = 2
                            updateImgStatus(imgNext.path, null)
                        }

                        override fun onSuccess(list: MutableList<AddCollectRet>) {
                            if (list.isNotEmpty()) {
                                // A repeat means the server already holds this image under
                                // list[0].imgId. The older grid entry with that id is removed, and
                                // the new entry takes the id. The removal runs while the new entry
                                // still carries its media id, so the lookup targets the older
                                // entry.
                                if (list[0].isRepeat) {
                                    ToastUtils.show(ResourceUtils.getString(R.string.success_add_to_emoji))
                                    imgNext.status = 0
                                    removeCollectImg(list[0].imgId)
                                    // 待插入成功，更新列表
                                    updateImgStatus(imgNext.path, list[0].imgId)
                                    //上传成功刷新收藏列表
                                    CollectModel.getFavoriteListImage()
                                    // Once the server has the image, the pending local copy is
                                    // dropped from the model.
                                    CollectModel.removeFromLocalList(result[0].mediaID)
                                } else {
                                    // If a result is neither a repeat nor a success, no branch
                                    // runs and the entry keeps status 1.
                                    if (list[0].isSuccess) {
                                        ToastUtils.show(ResourceUtils.getString(R.string.success_add_to_emoji))
                                        CollectModel.getFavoriteListImage()
                                        imgNext.status = 0
                                        updateImgStatus(imgNext.path, list[0].imgId)
                                        CollectModel.removeFromLocalList(result[0].mediaID)
                                    }
                                }
                            }
                        }

                    })
            }
            // Forwarded after the uploads have been started, not after they finish.
            selectLocalImgListener?.onSelected(result)


        }
    }

    /**
     * Given to every NormalCollectHolder, and called when one of its images is tapped.
     */
    private val collectImgListener = object : ImgSelectListener {


        override fun onImgClick(data: CollectImg) {
            // Taps do nothing in delete mode, so a tap meant for deleting never uploads or
            // selects.
            if (isDeleteMode) {
                return
            }
            // Wraps the entry as LocalMedia. compressPath carries the remote URL and selectedIndex
            // carries the entry's resource value.
            val media = LocalMedia(data.imgId,
                data.path ?: "", 1, "", 1, 1)
            media.compressPath = data.getImageURL()
            media.mimeType = data.fmt.toString()
            media.selectedIndex = data.resource
            // An upload that is still running (status 1), or an image whose URL failed, ignores
            // taps.
            if (data.status == 1 || data.urlError) {

            } else if (data.status == 2) {
                // A failed entry (status 2) is retried. It is set back to 1 and redrawn first,
                // then uploaded again, with the same result handling as localImgCallback.
                data.status = 1
                updateImgStatus(data.path, null)
                CollectModel.updateFavoriteStatus(data.imgId, 1)
                CollectModel.addFavoriteImage(data.path, media,
                    object : OnCollectImgListener {

                        override fun cached(i: Int, list: MutableList<AddCollectRet>?) {
                            super.cached(i, list)

                        }

                        override fun onFailed(throwable: Throwable) {
                            CollectModel.updateFavoriteStatus(data.imgId, 2)
                            ToastUtils.show(ResourceUtils.getString(R.string.add_failed))
                            data.status = 2
                            updateImgStatus(data.path, null)
                        }

                        override fun onSuccess(list: MutableList<AddCollectRet>) {
                            if (list.isNotEmpty()) {
                                // Same repeat handling as in localImgCallback, but keyed by the
                                // entry's own imgId and not a media id.
                                if (list[0].isRepeat) {
                                    ToastUtils.show(ResourceUtils.getString(R.string.success_add_to_emoji))
                                    data.status = 0
                                    CollectModel.removeFromLocalList(data.imgId)
                                    removeCollectImg(list[0].imgId)
                                    // 待插入成功，更新列表
                                    updateImgStatus(data.path, list[0].imgId)
                                    //上传成功刷新收藏列表
                                    CollectModel.getFavoriteListImage()
                                } else {
                                    if (list[0].isSuccess) {
                                        CollectModel.removeFromLocalList(data.imgId)
                                        ToastUtils.show(ResourceUtils.getString(R.string.success_add_to_emoji))
                                        CollectModel.getFavoriteListImage()
                                        data.status = 0
                                        updateImgStatus(data.path, list[0].imgId)
                                    }
                                }
                            }
                        }

                    })
            } else {
                // Only finished items (status 0) reach here. They are handed to the caller as a
                // one-item list of a picture that the server already has (sent by its id).
                media.isLocalMedia = false
                val list = listOf(media)
                mediaSelectListener?.onMediaSelected(list)
            }
        }
    }
    /**
     * Created in init with contentView as its content.
     */
    private lateinit var popupCollect: PopupWindow

    private val onDismissListener = PopupWindow.OnDismissListener {

    }
    /**
     * Created on the first preview and reused afterwards. A tap on the popup background or a
     * holder's back action dismisses it.
     */
    private var previewPopup: ImagePreviewPopup? = null

    /**
     * Passed to MediaPicker as the list of already selected items.
     */
    private val selectedItems = arrayListOf<Item>()

    /**
     * 检测当前是否在正常编辑模式
     */
    var isDeleteMode = false
        /**
         * Changed only by enterEditMode and exitEditMode.
         */
        private set

    /**
     * Assigned in initCollectRecycle. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var collectAdapter: FlowAdapter

    /**
     * Used as the base for the preview's vertical position, and stays 0 until setSoftHeight is
     * called.
     */
    private var softHeight: Int = 0

    /**
     * The layout is inflated without a parent. The last PopupWindow argument makes the popup
     * focusable.
     */
    init {
        contentView =
            LayoutInflater.from(context).inflate(R.layout.custom_collection_popup_layout, null, false)
        popupCollect = PopupWindow(contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true)

        // Only registers a click listener, so the adapter is not needed until loginBg is tapped.
        initLoginClick()
        // A tap on the popup's own background closes any open preview.
        contentView.setOnClickListener {
            previewPopup?.dismiss()
        }
    }

    /**
     * 内容偏移量，
     * model:1：卡片弹出类型
     * model:2：热点表情弹出类型
     * holderWidth 展示元素宽度
     * 卡片类型 detailWidth：整体的宽度，hintWidth：尖尖和箭头的宽度（顺带下卡片的边框阴影，勉强算是阴影）
     * 收藏是热点类型，没有尖尖，4个元素加4个间距的距离 hintWidth 是阴影剧
     */
    fun computeItemOffset(
        detailWidth: Float,
        shadowWidth: Float,
        position: Int,
        holderWidth: Float,
        model: Int,
        hintWidth: Float = 10f,
    ): Int {
        // Gives the preview's offset for the cell at an adapter position. The title row fills all
        // of row 0, so position % 4 == 1 is the first column, 2 and 3 are the middle ones, and 0
        // is the last. Example at density 2 with detailWidth 148, shadowWidth 2 and holderWidth
        // 150. Model 1: the first column gives -4, the middle columns give -(296-150)/2 = -73, and
        // the last gives -(292-150) = -142. Model 2: the last column gives 296-75-16 = 205, the
        // first gives 75-16 = 59, and the others give 0.
        var offset = 0
        if (model == 1) {
            when (position % 4) {
                0 -> {
                    offset =
                        0 - (ResourceUtils.dpToPx(detailWidth - shadowWidth) - holderWidth).toInt()
                }
                1 -> {
                    offset =
                        0 - ResourceUtils.dpToPx(shadowWidth)
                }
                2, 3 -> {
                    offset = 0 - ((ResourceUtils.dpToPx(detailWidth) - holderWidth) / 2).toInt()
                }
            }
        } else {
            when (position % 4) {
                0 -> {
                    offset = (ResourceUtils.dpToPx(detailWidth) - holderWidth / 2 + ResourceUtils.dpToPx(
                        shadowWidth - hintWidth)).toInt()
                }
                1 -> {
                    offset =
                        (holderWidth / 2 - ResourceUtils.dpToPx(
                            hintWidth - shadowWidth
                        )).toInt()
                }
            }
        }
        return offset
    }

    /**
     * Hides the content at once and dismisses the popup 5 ms later on the view's queue. Edit mode
     * is left right away, even if the popup was not showing.
     */
    fun dismissPopup() {
        if (popupCollect.isShowing) {
            contentView.visibility = View.GONE;
            contentView.postDelayed({
                popupCollect.dismiss();
            }, 5);
        }
        if (isDeleteMode) {
            exitEditMode()
        }
    }

    //刷新收藏列表
    fun refreshCollectList(listInput: ArrayList<CollectImg>? = null) {
        // Rebuilds the whole list as title, add tile, images, footer. With no images the size is
        // 3, which updateEmptyState treats as empty. A null list from the model adds no images.
        val list = listInput ?: CollectModel.getMergedFavoriteList()
        collectAdapter.itemsClear()
        collectAdapter.list.add(CollectTitleEntity("Long press to delete"))
        collectAdapter.list.add(CollectAddEntity())
        if (list != null) {
            val tempList = arrayListOf<CollectImg>()
            tempList.addAll(list)
            collectAdapter.list.addAll(tempList)
        }
        collectAdapter.list.add(CollectFooterEntity(""))

        collectAdapter.notifyDataSetChanged()
        updateEmptyState()
    }

    /**
     * 移除表情图片，在收藏前被点去掉重复的表情
     */
    fun removeCollectImg(imgId: Long?) {
        // Scans the whole list, so the last entry with a matching id wins. With a null id or no
        // match, -1 is passed to itemRemoved.
        var index = -1
        collectAdapter.list.forEachIndexed { i, any ->
            if (any is CollectImg && any.imgId == imgId && imgId != null) {
                index = i
            }
        }
        collectAdapter.itemRemoved(index)
    }

    /**
     * 请求本地图片
     */
    fun requestLocalImage(b: SelectLocalImgListener?) {
        // context must be an Activity or this cast throws. A denied permission calls b.onCancel.
        PermissionHelper.requestStorage(context as Activity, object : PermissionCallback {
            override fun onDenied(permissions: List<String>, cancel: Boolean) {
                super.onDenied(permissions, cancel)
                b?.onCancel()
            }

            override fun onGranted() {
                val activity =
                    ActivityUtils.findActivity(context)
                // The lookup only gates the picker, which still uses context cast to an Activity.
                if (activity != null) {
                    MediaPicker.choose(
                        context as Activity,
                        selectedItems,
                        307, 1,
                        { _, _, data ->
                            val list = MediaPicker.obtainResult(data)
                            // Each picked media is delivered as its own one-item list, so
                            // localImgCallback handles one image per call.
                            for (media in list) {
                                b?.onSelected(arrayListOf(media))
                            }
                        }, { _, _, _ ->
                            b?.onCancel()
                        })
                }
            }
        })
    }

    /** 刷新item */
    fun refreshItem(pos: Int) {
        collectAdapter.notifyItemChanged(pos)
    }

    /** 根据图片路径，更新收藏品状态 */
    fun updateImgStatus(path: String?, imgId: Long?): Int {
        // Every entry with this path is redrawn, and the last matching index is returned (-1 if
        // none or if path is null). Example: with imgId 55, a matching entry at index 4 gets id 55
        // and status 0, and 4 is returned. With a null imgId the entry is only redrawn.
        if (path == null) return -1;
        var index = -1
        collectAdapter.list.forEachIndexed { i, any ->
            if (any is CollectImg && any.path == path) {
                if (imgId == null) {
                    refreshItem(i)
                } else {
                    any.imgId = imgId
                    any.status = 0
                    refreshItem(i)
                }
                index = i;
            }
        }
        return index
    }


    /**
     * Logged in: the prompt is hidden, the list is fetched and rebuilt in the fetch callback, and
     * the caller gets onCancel. Logged out: the login screen opens, but only if the host activity
     * is LoginCapable, and errors are only logged.
     */
    fun initLoginClick() {
        loginBg.setOnClickListener {
            val context = this.context
            if (AuthManager.isLoggedIn()) {
                //已登录
                showLoginState(false)
                CollectModel.getFavoriteListImage(null) {
                    refreshCollectList(it)
                    collectAdapter.notifyDataSetChanged()
                }
                selectLocalImgListener?.onCancel()
            } else {
                try {
                    val activity = ActivityUtils.findActivity(context)
                    if (activity is LoginCapable) {
                        val intent = Intent(context, LoginMultiPlatformActivity::class.java)
                        intent.putExtra("from", "create_review");

                        LoginLauncher.launch(activity, intent) {
                            it.complete()
                            // The login screen can close without a session, and then nothing is
                            // reloaded.
                            if (!AuthManager.isLoggedIn()) return@launch
                            showLoginState(false)
                            CollectModel.getFavoriteListImage(null) {
                                refreshCollectList(it)
                                collectAdapter.notifyDataSetChanged()
                            }
                            selectLocalImgListener?.onCancel()
                        }.subscribe(LoginFailureHandler())
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Logger.error("tryActionWithLogin", e)
                }
            }
        }
    }

    fun setMediaSelectListener(listener: MediaSelectListener) {
        mediaSelectListener = listener
    }

    fun setSelectLocalImgListener(selectLocalImgListener: SelectLocalImgListener) {
        this.selectLocalImgListener = selectLocalImgListener
    }

    fun setSoftHeight(softHeight: Int) {
        this.softHeight = softHeight
    }

    /**
     * Sets up the image grid and the edit button; needed before the popup shows.
     */
    fun setup() {
        initCollectRecycle()
        initEditButton()
    }

    fun initCollectRecycle() {
        // 设置 RecyclerView 的布局管理器为 GridLayoutManager
        val layoutManager = GridLayoutManager(context, 4)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                //占4格，占整行的位置
                if (collectAdapter != null
                    && (collectAdapter.list[i] is CollectTitleEntity
                            || collectAdapter.list[i] is CollectFooterEntity)
                ) {
                    return 4
                }
                return 1
            }
        })
        // 创建 Adapter 并设置给 RecyclerView
        collectAdapter = FlowAdapter.Builder()
            .add(AlbumCollectHolder::class.java)
            .add(NormalCollectHolder::class.java)
            .add(PromptCollectHolder::class.java)
            .add(CollectEmptyHolder::class.java)
            .build()
        collectAdapter.extend("cur_page", "collect-popupwin");
        collectRecycle.adapter = collectAdapter
        collectRecycle.layoutManager = layoutManager
        //推入默认数据
        collectAdapter.itemInsert(0,
            CollectAddEntity()
        )
        // Every NormalCollectHolder created gets the tap handler, the delete and preview callbacks
        // and the back action.
        collectAdapter.addSugarHolderListener(object :
            FlowAdapter.HolderListener<NormalCollectHolder>(NormalCollectHolder::class.java) {
            override fun onHolderCreated(holder: NormalCollectHolder) {
                super.onHolderCreated(holder)
                holder.setImgSelectListener(collectImgListener)
                holder.setCollectItemListener(object : CollectItemListener {
                    override fun onDelete() {
                        // The id list is built before the cell is removed from the grid.
                        val list = ArrayList(listOf(holder.item.imgId))
                        collectAdapter.itemRemoved(holder.bindingAdapterPosition)
                        //同时移除本地上传列表
                        if (holder.item.status == 0) {
                            CollectModel.deleteFavoriteImage(list,
                                object : OnCollectImgListener {
                                    override fun cached(
                                        i: Int,
                                        list: MutableList<AddCollectRet>?
                                    ) {
                                        super.cached(i, list)

                                    }

                                    override fun onFailed(throwable: Throwable) {
                                        //删除失败不做任何处理
                                    }

                                    override fun onSuccess(list: MutableList<AddCollectRet>) {
                                        CollectModel.getFavoriteListImage()
                                        updateEmptyState()
                                    }

                                })
                        } else {
                            //没上传成功，只清除本地上传列表
                            CollectModel.removeFromLocalList(holder.item.imgId)
                            updateEmptyState()
                        }
                    }

                    override fun onShowPreview(mData: CollectImg?, view: View, hotData: HotImg?) {
                        // 每格宽度：屏幕宽度减去两侧边距后均分 4 列
                        val itemWidth =
                            (CommonUIUtils.getScreenWidth() - ActivityUtils.dpToPxFloat(120f).toInt()) / 4
                        // 80 + 68 = 148 is passed as detailWidth for both offsets below.
                        val width: Float = 80f
                        val shadowWidth: Float = 2f
                        val navigationBarHeight = CommonUIUtils.getNavigationBarHeight(context)
                        if (previewPopup === null) {
                            previewPopup = ImagePreviewPopup(context)
                        }
                        // The x position is the cell's x plus the model 1 offset. The y position
                        // is softHeight minus the cell's y plus the navigation bar height. The
                        // model 2 offset is passed as the last argument.
                        previewPopup!!.show(anchorView, mData, null,
                            view.x.toInt() + computeItemOffset(
                                width + 68, shadowWidth, holder.bindingAdapterPosition, itemWidth.toFloat(), 1
                            ),
                            softHeight - view.y.toInt() + navigationBarHeight,
                            computeItemOffset(
                                width + 68, shadowWidth, holder.bindingAdapterPosition, itemWidth.toFloat(), 2
                            )
                        )
                    }

                })
                holder.setBackListener(object : BackListener {
                    override fun onAction() {
                        previewPopup?.dismiss()
                    }

                })
            }
        })
        // The pick callback is rebound on every bind of an album holder.
        collectAdapter.addSugarHolderListener(object :
            FlowAdapter.HolderListener<AlbumCollectHolder>(AlbumCollectHolder::class.java) {
            override fun onBind(holder: AlbumCollectHolder) {
                super.onBind(holder)
                holder.bindSelectState(localImgCallback)
            }
        })

        initEditButton()
    }

    /**
     * 退出编辑模式
     */
    fun exitEditMode() {
        // Puts the add tile back, clears every delete background and shows the "编辑" label, which
        // also makes the button visible.
        collectAdapter.list.forEachIndexed { i, any ->
            if (any is CollectAddEntity) {
                any.showAdd(true)
            }
            if (any is CollectImg) {
                any.showDeleteBg = false
            }
        }
        showEditLabel()
        isDeleteMode = false
        collectAdapter.notifyDataSetChanged()
    }

    /**
     * 进入编辑模式
     */
    fun enterEditMode() {
        // Shows the "完成" label, hides the add tile and turns on every delete background.
        showDoneLabel()
        collectAdapter.list.forEachIndexed { i, any ->
            if (any is CollectAddEntity) {
                any.showAdd(false)
            }
            if (any is CollectImg) {
                any.showDeleteBg = true;
            }
        }
        isDeleteMode = true
        collectAdapter.notifyDataSetChanged()
    }


    /**
     * 设置显示编辑
     */
    fun showEditLabel() {
        // isSelected false records "not editing", and initEditButton's click reads it.
        editButton.visibility = View.VISIBLE
        editButton.text = "编辑"
        editButton.isSelected = false
    }

    /**
     * 设置显示完成
     */
    fun showDoneLabel() {
        // isSelected true records "editing", and initEditButton's click reads it.
        editButton.visibility = View.VISIBLE
        editButton.text = "完成"
        editButton.isSelected = true
    }

    fun initEditButton() {
        // The click branches on isSelected. enterEditMode then sets the done label and
        // exitEditMode the edit label, so those labels replace the ones set just before. Index 1
        // is the add tile in the refreshCollectList layout.
        editButton.setOnClickListener {
            //点编辑按钮
            if (!editButton.isSelected) {
                showEditLabel()
                if (collectAdapter.list[1] is CollectAddEntity) {
                    val emptyItem = collectAdapter.list[1] as CollectAddEntity
                    emptyItem.showAdd(false)
                }
                enterEditMode()
            } else {
                showDoneLabel()
                exitEditMode()
                if (collectAdapter.list.size >= 1 && collectAdapter.list[1] is CollectAddEntity) {
                    val emptyItem = collectAdapter.list[1] as CollectAddEntity
                    emptyItem.showAdd(true)
                }
            }
        }
    }

    /**
     * Switches between the grid and the login prompt container.
     */
    fun showLoginState(needLogin: Boolean) {
        if (needLogin) {
            collectRecycle.visibility = View.GONE
            //显示登录状态
            netErrorContainer.visibility = View.VISIBLE
        } else {
            collectRecycle.visibility = View.VISIBLE
            //隐藏登录状态
            netErrorContainer.visibility = View.GONE
        }
    }

    /**
     * Switches between the grid and the network error view.
     */
    fun showNetworkState(hasConnect: Boolean) {
        //展示收藏列表
        if (hasConnect) {
            collectRecycle.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        } else {
            collectRecycle.visibility = View.GONE
            //展示无网络状态
            emptyView.showError(
                ResourceUtils.getString(R.string.network_error), ConnectException())
            emptyView.setTitle(ResourceUtils.getString(R.string.network_error))
            emptyView.visibility = View.VISIBLE
        }

    }

    /**
     * 检查空状态
     * 在加入列表，删除列表，拉取列表结果后，会调用一下
     */
    fun updateEmptyState(show: Boolean = true) {
        // Three entries means only title, add tile and footer. show=false skips the empty view,
        // for use right after an insert. Logged-out users never see it. exitEditMode makes the
        // edit button visible, so hiding the button must come after that call.
        if (collectAdapter.list.size <= 3 && show && AuthManager.isLoggedIn()) {
            //没有图片列表
            noCollectContainer.visibility = View.VISIBLE
            collectRecycle.visibility = View.GONE
            //退出编辑模式
            exitEditMode()
            //设置不可编辑
            if (collectAdapter.list.size >= 1 && collectAdapter.list[1] is CollectAddEntity) {
                val emptyItem = collectAdapter.list[1] as CollectAddEntity
                emptyItem.showAdd(true)
            }
            //收起编辑按钮
            editButton.visibility = View.GONE
        } else {
            //展示收藏列表
            noCollectContainer.visibility = View.GONE
            collectRecycle.visibility = View.VISIBLE
        }
        // The click listener is set again on every call, and the new one replaces the old one.
        collectBgZero.setOnClickListener {
            //点加号按钮
            requestLocalImage(localImgCallback)
        }
    }

    /**
     * 插入图片数据到位置上
     */
    fun insertItem(position: Int, item: CollectImg) {
        //需要处理文字+加号,如果集合已满，移除掉集合中最后一个元素
        if (position in 0..collectAdapter.list.size) {
            // A position from 0 to the list size (append) is accepted, and any other position
            // inserts nothing. When the list holds 120 entries plus one for the header, one entry
            // is removed first: size-2 if index 2 is a footer, otherwise the last one. With 121
            // entries and an image at index 2, index 120 is removed before the insert.
            val hasHeader = if (collectAdapter.list.size > 0 && (collectAdapter.list[1] is CollectAddEntity || collectAdapter.list[0] is CollectTitleEntity)) 1 else 0
            val hasFooter = collectAdapter.list.size > 0 && collectAdapter.list[2] is CollectFooterEntity
            if (collectAdapter.list.size == 120 + hasHeader) {
                //需要移除加号和文字
                if (hasFooter) {
                    collectAdapter.itemRemoved(collectAdapter.list.size - 2)
                } else {
                    collectAdapter.itemRemoved(collectAdapter.list.size - 1)
                }
            }
            collectAdapter.itemInsert(position, item)
        }
    }

    /**
     * Set on each NormalCollectHolder, and called with the tapped entry.
     */
    fun interface ImgSelectListener {
        fun onImgClick(data: CollectImg)

    }

    /**
     * A holder calls onDelete when its entry is deleted, and onShowPreview with the cell view to
     * place the preview.
     */
    interface CollectItemListener {

        fun onDelete()
        fun onShowPreview(mData: CollectImg?, view: View, hotData: HotImg?)

    }

    /**
     * A holder calls it to close the preview.
     */
    interface BackListener {
        fun onAction()
    }

    /**
     * Carries picked local media, or a cancel when the pick is denied or aborted.
     */
    interface SelectLocalImgListener {
        fun onSelected(result: ArrayList<LocalMedia>)

        fun onCancel()
    }

    /**
     * Gets a finished image as a one-item list when the user taps it.
     */
    interface MediaSelectListener {

        fun onMediaSelected(list: List<LocalMedia>)
    }


}
