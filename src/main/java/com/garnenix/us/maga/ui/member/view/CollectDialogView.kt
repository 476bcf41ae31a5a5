/*
 * Shows a bottom-aligned dialog that lists the user's collect folders, so a post can be saved into
 * one of them or a new folder can be created. The init block builds the view and immediately
 * requests folders from the MyCollectOperator singleton, and show() then stores the post and opens
 * the dialog. A tap on a folder row calls saveToFolder, which closes the dialog, runs collectPost
 * behind a LoadingDialog, and reports the result by toast and EventBus. Paging uses only the
 * refresh layout's load-more, which is turned on or off by the flag each folder callback returns.
 */
package com.garnenix.us.maga.ui.member.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.member.model.MyCollectOperator
import com.solvevio.network.receiver.NetworkMonitor
import com.xunzhijishu.ciyuanmao.R
import unnamed.DebugLogUtil
import org.greenrobot.eventbus.EventBus
import unnamed.LayoutCollectDialogListBinding
import unnamed.LoadingDialog
import unnamed.PostCollectedEvent
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.ToastUtils

/**
 * 收藏夹列表弹窗（底部弹出样式）
 * 支持浏览已有收藏夹、选择保存、新建收藏夹
 */
class CollectDialogView(context: Context) : LinearLayout(context) {
    /**
     * Set by show(). While it is null, saveToFolder only shows a toast, and the collect and
     * re-open callbacks read it back later.
     */
    private var post: Post? = null
    /**
     * Passed to fetchFolders. It is still false during init, so the first fetch uses false and
     * only show(post, true) issues a second fetch with true.
     */
    private var needRefresh = false
    /**
     * The dialog hosts this view itself (see configureWindow), so dismissing and re-showing it
     * keeps the same list and adapter.
     */
    private val dialog = AlertDialog.Builder(context, R.style.Trihedron_CollectDialog).create()
    private val binding: LayoutCollectDialogListBinding
    private val folderAdapter = CollectFolderAdapter()

    /**
     * The arguments are stored before fetching so observeFolders reads the new needRefresh value;
     * exceptions from showing the dialog are logged, not thrown.
     */
    fun show(post: Post, needRefresh: Boolean = false) {
        this.post = post
        this.needRefresh = needRefresh
        if (needRefresh) observeFolders()
        try {
            dialog.show()
        } catch (e: Exception) {
            DebugLogUtil.log(e)
        }
    }

    fun dismissDialog() {
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            DebugLogUtil.log(e)
        }
    }

    init {
        // Inflates the layout with this view as its parent, so the dialog content is this
        // LinearLayout.
        binding = LayoutCollectDialogListBinding.bind(View.inflate(context, R.layout.layout_collect_dialog_list, this))
        configureWindow()
        setupRefresh()
        bindClickListeners()
        setupFolderList()
        // Runs before show() can set needRefresh, so this fetch always passes false.
        observeFolders()
    }

    /**
     * 启动收藏夹弹窗的快捷入口
     */
    companion object Launcher {
        /**
         * 显示收藏夹弹窗
         *
         * @param context 上下文
         * @param post 待收藏的帖子
         * @param needRefresh 刷新标记
         */
        fun show(context: Context, post: Post, needRefresh: Boolean) {
            CollectDialogView(context).show(post, needRefresh)
        }
    }

    /**
     * 绑定底部按钮点击事件（取消 / 新建）
     */
    fun bindClickListeners() {
        // Cancel and add share one listener, and handleClick tells them apart by view id.
        val listener = OnClickListener { view -> this.handleClick(view) }
        binding.cancel.setOnClickListener(listener)
        binding.add.setOnClickListener(listener)
    }

    /**
     * 根据点击的控件 id 分发事件
     */
    private fun handleClick(view: View) {
        val id = view.id
        if (id == R.id.cancel) {
            this.dismissDialog()
        } else if (id == com.horcrux.svg.R.id.add) {
            this.openCreateFolder()
        }
    }

    /**
     * 配置弹窗窗口属性（底部对齐、全屏宽度）
     */
    fun configureWindow() {
        val window = dialog.window
        if (window != null) {
            window.setDimAmount(0.6f)
            window.setGravity(Gravity.BOTTOM)
            window.decorView.setPadding(0, 0, 0, 0)
            window.decorView.background = ColorDrawable(0)
            val layoutParams = window.attributes
            if (layoutParams != null) {
                // -1 is MATCH_PARENT, so the dialog spans the full screen width.
                layoutParams.width = -1
                window.attributes = layoutParams
            }
        }
        // The dialog's content is this view, which already holds the inflated layout.
        dialog.setView(this)
    }

    /**
     * 初始化收藏夹列表（RecyclerView + 点击回调）
     */
    fun setupFolderList() {
        binding.recyclerView.layoutManager = LinearLayoutManager(getContext())
        folderAdapter.setListener(object : CollectFolderAdapter.OnFolderClickListener {
            override fun onFolderClick(folder: String) {
                this@CollectDialogView.saveToFolder(folder)
            }
        })
        binding.recyclerView.adapter = folderAdapter
    }

    /**
     * 初始化下拉刷新（仅加载更多）
     */
    fun setupRefresh() {
        // Pull-to-refresh stays off. Load-more starts off and is turned on only when a folder
        // callback reports more pages.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnLoadMoreListener { event ->
            this.onRefresh(event)
        }
    }

    /**
     * 监听收藏夹列表数据变化
     */
    fun observeFolders() {
        // The callback replaces the adapter's whole list, so repeated calls do not duplicate
        // folders.
        MyCollectOperator.getInstance().fetchFolders(needRefresh) { list, z ->
            this.onFoldersRefreshed(list as List<String>, z as Boolean)
        }
    }

    /**
     * 加载更多回调，继续加载收藏夹列表
     */
    private fun onRefresh(event: RefreshLayout) {
        loadFolders()
    }

    /**
     * 加载更多收藏夹
     */
    fun loadFolders() {
        MyCollectOperator.getInstance().loadMore { list, z ->
            this.onFoldersLoaded(list as List<String>?, z as Boolean)
        }
    }

    /**
     * 收藏夹数据加载完成，有数据时追加，否则标记没有更多
     */
    private fun onFoldersLoaded(list: List<String>?, z: Boolean) {
        // A non-empty page is appended and load-more follows z. An empty or null page ends paging
        // until a refresh turns it on again. For example, a page of 3 names with z false appends 3
        // rows and turns load-more off.
        if (list != null && !list.isEmpty()) {
            binding.refreshLayout.finishLoadMore()
            binding.refreshLayout.setEnableLoadMore(z)
            folderAdapter.appendFolders(list)
        } else {
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
            binding.refreshLayout.setEnableLoadMore(false)
        }
    }

    /**
     * 收藏夹列表刷新完成回调
     */
    private fun onFoldersRefreshed(list: List<String>, z: Boolean) {
        binding.refreshLayout.setEnableLoadMore(z)
        folderAdapter.replaceFolders(list)
    }

    /**
     * 将当前帖子收藏到指定收藏夹
     */
    fun saveToFolder(name: String) {
        // Needs both a post and a network connection. Otherwise only the connection-error toast is
        // shown and no request is sent.
        if (this.post != null && NetworkMonitor.isConnected()) {
            // The list dialog closes first, so only the loading dialog stays visible while the
            // request runs.
            this.dismissDialog()
            val loadingDialog = LoadingDialog(
                getContext()
            )
            loadingDialog.show()
            val operator = MyCollectOperator.getInstance()
            operator.collectPost(
                this.post!!.id,
                name
            ) { z -> this@CollectDialogView.onCollectSaved(loadingDialog, name, z as Boolean) }
            return
        }
        ToastUtils.show(ResourceUtils.getString(R.string.error_hint_server_connection_error))
    }

    /**
     * 收藏操作完成回调，显示结果 Toast 并更新本地数据
     */
    private fun onCollectSaved(loadingDialog: LoadingDialog, name: String, z: Boolean) {
        // The loading dialog is closed on both outcomes, before the toast.
        loadingDialog.dismiss()
        if (z) {
            // Updates the post object passed to show() in place, then posts a PostCollectedEvent
            // carrying the post id and the folder name.
            this.post!!.collectId = 1L
            this.post!!.collectName = name
            EventBus.getDefault().post(
                PostCollectedEvent(
                    this.post!!.id,
                    name
                )
            )
            ToastUtils.show(ResourceUtils.getString(R.string.my_collect_ope_post_saved))
        } else{
            ToastUtils.show(ResourceUtils.getString(R.string.my_collect_ope_save_failure))
        }
    }

    /**
     * 关闭列表弹窗，打开新建收藏夹弹窗
     */
    fun openCreateFolder() {
        try {
            // The list dialog is hidden while the create dialog is open, and it comes back through
            // show() from the callback.
            dialog.dismiss()
            CollectDialogCreate.openCreate(
                getContext(), object : CollectCallback {

                    // A non-null list overwrites both the operator's folders and the adapter's
                    // list. A null list leaves both as they were.
                    override fun onFoldersChanged(entity: List<String>?) {
                        if (entity != null) {
                            MyCollectOperator.getInstance().setFolders(entity)
                            folderAdapter.replaceFolders(entity)
                        }
                        // Re-shows with needRefresh false, so no extra fetch runs and the list
                        // just set is kept.
                        if (this@CollectDialogView.post != null) {
                            this@CollectDialogView.show(
                                this@CollectDialogView.post!!,
                                false
                            )
                        }
                    }
                }, true
            )
        } catch (e: Exception) {
            DebugLogUtil.log(e)
        }
    }
}
