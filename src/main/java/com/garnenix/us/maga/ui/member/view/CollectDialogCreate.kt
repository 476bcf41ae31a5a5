/*
 * Shows a bottom-anchored, full-width dialog where the user types a folder name and either creates
 * a new collect folder or renames an existing one through MyCollectOperator. The companion openers
 * build a dialog and call showCreate or showRename, which set the mode, store the callback and
 * show the window. The create button then goes through handleClick to createCollect or
 * updateCollect. On success the dialog stores the returned folder list and name and closes itself.
 * The dismiss listener then hands list and newName to the callback, so every dismiss reports to a
 * set callback, including back-button closes where list may be null and newName empty.
 */
package com.garnenix.us.maga.ui.member.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.member.model.MyCollectOperator
import com.solvevio.network.receiver.NetworkMonitor
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DeviceStateUtils
import unnamed.LayoutCollectDialogCreateBinding
import unnamed.Logger
import unnamed.ToastUtils

class CollectDialogCreate(ctx: Context) : AppCompatDialog(ctx, R.style.Trihedron_CollectDialog), LifecycleOwner {
    /**
     * Inflated without a parent. The first access is setContentView in setupWindow during init, so
     * every later use in this class sees the same views.
     */
    val binding by lazy {
        val v = View.inflate(context, R.layout.layout_collect_dialog_create, null)
        LayoutCollectDialogCreateBinding.bind(v)
    }

    /**
     * Folder list from the last successful create or rename. It stays null otherwise and is passed
     * to onFoldersChanged as it is.
     */
    var list: List<String>? = null
    lateinit var listener: CollectCallback
    /**
     * Used only for the asset image load in initView, and cancelled by the dismiss listener.
     */
    val scope = CoroutineScope(Dispatchers.IO)
    /**
     * isRename together with a non-empty oldName selects the rename path in handleClick. newName
     * is filled only by the create or rename callbacks.
     */
    var isRename = false
    var oldName: String = ""
    var newName: String = ""

    companion object {

        /**
         * fromDialog only decides whether the back button is visible.
         */
        fun openCreate(context: Context, listener: CollectCallback, fromDialog: Boolean) {
            CollectDialogCreate(context).showCreate(listener, fromDialog)
        }

        fun openRename(context: Context, name: String, listener: CollectCallback) {
            CollectDialogCreate(context).showRename(listener, name)
        }
    }

    init {
        setupWindow()
        initView()
    }

    /**
     * Waits 200 ms on the main thread after show before calling showSoftInput on nameInput, giving
     * the freshly shown window time first.
     */
    fun showKeyboard() {
        MainScope().launch {
            delay(200)
            DeviceStateUtils.showSoftInput(binding.nameInput)
        }
    }

    /**
     * Hiding the soft input is attempted first. Any exception is only logged, so super.dismiss and
     * the dismiss listener still run.
     */
    override fun dismiss() {
        try {
            DeviceStateUtils.hideSoftInput(binding.nameInput)
        } catch (e: Exception) {
            Logger.d(e)
        }
        super.dismiss()
    }

    /**
     * The window attributes are written back after setting width to MATCH_PARENT, which is what
     * applies the full-width layout. The dim amount 0.6 shades the screen behind.
     */
    fun setupWindow() {
        window?.apply {
            setDimAmount(0.6f)
            setGravity(Gravity.BOTTOM)
            decorView.setPadding(0, 0, 0, 0)
            decorView.background = ColorDrawable(Color.TRANSPARENT)
            attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                window?.attributes = this
            }
        }
        // The scope is cancelled before the callback runs. onFoldersChanged always fires before
        // onFolderCreated, even when newName is empty.
        setOnDismissListener {
            scope.cancel()
            if (::listener.isInitialized) {
                listener.onFoldersChanged(list)
                listener.onFolderCreated(newName)
            }
        }
        setContentView(binding.root)
    }

    private fun initView() {
        // Both buttons share handleClick, which dispatches on R.id.back and R.id.create, so those
        // must stay the ids of backButton and createButton in the layout.
        binding.backButton.setOnClickListener(::handleClick)
        binding.createButton.setOnClickListener(::handleClick)
        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateCounter()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The asset is read into memory on IO, then handed to Glide on Main. The WebP
        // transformation applies CenterCrop to animated WebP frames as well as still images.
        scope.launch(Dispatchers.IO) {
            val stream = context.assets.open("loading_global_green.webp")
            val bytes = stream.readBytes()
            withContext(Dispatchers.Main) {
                try {
                    Glide.with(context)
                        .load(bytes)
                        .transform(WebpDrawable::class.java, WebpDrawableTransformation(CenterCrop()))
                        .into(binding.imageView)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            stream.close()

        }
    }

    private fun handleClick(view: View) {
        when (view.id) {
            R.id.back -> {
                dismissSafely()
            }
            R.id.create -> {
                // Offline taps show a toast and return before the loading view appears.
                if (!NetworkMonitor.isConnected()) {
                    ToastUtils.showShortToast(ResourceUtils.getStringById(R.string.error_hint_server_connection_error))
                    return
                }

                binding.loadingView.visibility =View.VISIBLE
                // Rename sends the input text exactly as typed, without the trim or emptiness
                // check the create path uses.
                if (oldName.isNotEmpty() && isRename) {
                    val tempName = binding.nameInput.text.toString()
                    MyCollectOperator.getInstance().updateCollect(oldName, tempName) {
                        // newName is set whether or not the update succeeds. A non-null result
                        // carries the refreshed folderList.
                        newName = tempName
                        binding.loadingView.visibility = View.GONE
                        if (it != null) {
                            list = it.folderList
                            dismissSafely()
                            ToastUtils.showShortToast("\u4fee\u6539\u6210\u529f")
                        } else {
                            ToastUtils.showShortToast("\u4fee\u6539\u5931\u8d25")
                        }
                    }
                } else {
                    // Surrounding spaces are removed, so "  a " becomes "a". Blank input is
                    // cleared, the loading view is hidden, and the dialog stays open.
                    val trim = binding.nameInput.text.toString().trim()
                    if (trim.isEmpty()) {
                        binding.loadingView.visibility = View.GONE
                        binding.nameInput.setText("")
                        ToastUtils.showShortToast("\u6536\u85cf\u5939\u540d\u5b57\u4e0d\u80fd\u4e3a\u7a7a")
                        return
                    }
                    // The callback gets the new folder list, or null on failure. On failure the
                    // dialog stays open for another try.
                    MyCollectOperator.getInstance().createCollect(trim) {
                        binding.loadingView.visibility = View.GONE
                        if (it == null) {
                            ToastUtils.showShortToast("\u521b\u5efa\u5931\u8d25")
                        } else {
                            list = it
                            newName = trim
                            dismissSafely()
                        }
                    }
                }
            }
        }
    }

    /**
     * Swallows and logs dismiss failures so callers such as server callbacks need no guard.
     */
    fun dismissSafely() {
        try {
            dismiss()
        } catch (e: Exception) {
            Logger.d(e)
        }
    }

    /**
     * Empty text deselects the create button and restores the default counter string. Otherwise
     * the counter shows untrimmed length over 35; for example, "ab c" gives "4/35". The 35 is
     * display only here.
     */
    fun updateCounter() {
        val content = binding.nameInput.text.toString()
        if (TextUtils.isEmpty(content)) {
            binding.createButton.isSelected = false
            binding.counterText.text = ResourceUtils.getStringById(R.string.my_collect_dialog_num)
            return
        }
        binding.createButton.isSelected = true
        val length = content.length
        val str = "$length/35"
        binding.counterText.text = str
    }

    /**
     * Resets isRename and newName before showing. Any exception from show is logged instead of
     * thrown.
     */
    fun showCreate(listener: CollectCallback, isFormDialog: Boolean) {
        isRename = false
        newName = ""
        this.listener = listener
        binding.backButton.visibility = if (isFormDialog) View.VISIBLE else View.GONE
        try {
            super.show()
            showKeyboard()
        } catch (e: Exception) {
            Logger.d(e)
        }
    }

    /**
     * Stores the original name for updateCollect, hides back, and swaps the title and button text
     * to the rename strings.
     */
    fun showRename(listener: CollectCallback, item: String) {
        isRename = true
        newName = ""
        this.listener = listener
        oldName = item
        binding.backButton.visibility = View.GONE
        binding.titleText.text = ResourceUtils.getStringById(R.string.my_collect_dialog_update_name)
        binding.createButton.text = ResourceUtils.getStringById(R.string.my_collect_dialog_update)
        try {
            super.show()
            showKeyboard()
        } catch (e: Exception) {
            Logger.d(e)
        }
    }

    override fun getLifecycle(): Lifecycle {
        TODO("Not yet implemented")
    }

}
