/*
 * Lets the user edit an existing topic's brief, follower title and cover, then sends the changes
 * and returns the edited topic to the caller. The topic comes in through the "__intent_data"
 * extra, and the activity closes at once without one. A cover goes through picking, cropping into
 * the file held in dest, and uploading, which stores the returned id in coverId. The text
 * watchers, the picker and the upload callback all call updateSubmitButton, which marks submit as
 * selected and clickable once any field has content or a cover is uploaded.
 */
package com.garnenix.us.maga.ui.topic

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.auth.model.ProfileViewModel
import com.garnenix.us.maga.ui.topic.model.TopicViewModel
import com.xunzhijishu.ciyuanmao.R
import com.zhihu.matisse.internal.entity.Item
import java.io.File
import unnamed.BaseActivity
import com.zhihu.matisse.Matisse
import unnamed.FileUtils
import unnamed.ImageCropper
import unnamed.ImageLoader2
import unnamed.LengthInputFilter
import unnamed.LengthTextWatcher
import unnamed.LoadingDialog
import unnamed.MediaPicker
import unnamed.PathManager
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.ToastUtils
import unnamed.TopicEditBinding

class TopicEditActivity : BaseActivity() {

    private lateinit var binding: TopicEditBinding
    private lateinit var progressDialog: LoadingDialog

    /**
     * Crop target for the new cover; it is set in prepareCoverFile, which must run before any crop
     * or upload reads it.
     */
    private lateinit var dest: File

    /**
     * Id of the cover uploaded here; 0 means no new cover, and that value is also what submitTopic
     * sends in that case.
     */
    private var coverId: Long = 0

    /**
     * Holds the last picker selection and is passed back to the picker so it opens with that item
     * marked.
     */
    private val selectedItems = arrayListOf<Item>()

    private val profileViewModel by viewModels<ProfileViewModel>()
    private val topicViewModel by viewModels<TopicViewModel>()

    /**
     * Yields the "__intent_data" extra only if it is a Topic; any other value or a missing extra
     * gives null.
     */
    private val topic by lazy {
        intent?.extras?.get("__intent_data").run {
            if (this is Topic) {
                this
            } else {
                null
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (topic == null) {
            finish()
            // The return is needed: without it the setup below would run for a closing activity
            // with no topic.
            return
        }

        binding = TopicEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must come before initTextLimits, so the watchers are not yet attached and the counters
        // are written directly here.
        fillTopicFields()
        prepareCoverFile()
        loadTopicCover()
        binding.navBar.setTitle("#${topic?.name}")
        initTextLimits()

        binding.topicCover.setOnClickListener {
            openCoverPicker()
        }
        binding.submit.setOnClickListener {
            submitTopic()
        }
        binding.container.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) ResourceUtils.hideKeyboard(this)
            false
        }

        createProgressDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Request code 69 is handled the same as 70, by uploading whatever crop was
                // written to dest.
                69 -> uploadCover()
                // 70 is the request code cropCover passes to the system cropper.
                70 -> uploadCover()
                311 -> {
                    MediaPicker.obtainMedia(data)?.let { paths ->
                        if (paths.isNotEmpty()) {
                            // Only the first returned path is cropped; an empty or null result
                            // does nothing, and results other than RESULT_OK are ignored.
                            cropCover(paths[0].path)
                        }
                    }
                }
            }
        }
    }

    private fun fillTopicFields() {
        topic?.let { topic ->
            topic.brief.takeIf { !it.isNullOrEmpty() }?.run {
                binding.briefInput.setText(this)
                // Puts the cursor at the end of the restored text.
                binding.briefInput.setSelection(length)
                binding.briefCount.text = "${length}/1000"
            }
            topic.attsTitle.takeIf { !it.isNullOrEmpty() }?.run {
                binding.attsTitleInput.setText(this)
                binding.attsTitleInput.setSelection(length)
                binding.attsTitleCount.text = "${length}/20"
            }
        }
    }

    private fun prepareCoverFile() {
        dest = PathManager.getInstance().getDir("upload").also {
            PathManager.ensureDir(it)
        }.let {
            // The file is named after the topic id, for example "42.jpg" for id 42, inside the
            // "upload" directory that ensureDir creates.
            File(it, "${topic?.id}.jpg")
        }.also {
            // Deletes any file left at this path so an earlier image is not used as the new cover.
            it.takeIf { it.exists() }?.delete()
        }
    }

    private fun loadTopicCover() {
        topic?.let { topic ->
            Glide.with(this@TopicEditActivity)
                .load(topic.topicCovers?.aspectLow?.url)
                .error(R.drawable.ic_topic_cover_default)
                .transform(
                    RoundedCorners(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            6f,
                            Resources.getSystem().displayMetrics
                        ).toInt()
                    )
                )
                .into(binding.topicCover)
        }
    }

    private fun initTextLimits() {
        binding.attsTitleInput.filters = arrayOf(
            LengthInputFilter(
                20,
                resources.getString(R.string.topic_follower_length_limit_tip)
            )
        )
        binding.attsTitleInput.addTextChangedListener(object : LengthTextWatcher() {
            override fun onLengthChanged(length: Int) {
                binding.attsTitleCount.text = "${length}/20"
                updateSubmitButton()
            }
        })
        binding.briefInput.filters = arrayOf(
            LengthInputFilter(
                1000,
                resources.getString(R.string.sign_length_limit_tip)
            )
        )
        binding.briefInput.addTextChangedListener(object : LengthTextWatcher() {
            override fun onLengthChanged(length: Int) {
                binding.briefCount.text = "${length}/1000"
                updateSubmitButton()
            }
        })
        binding.attsTitleInput.onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                val parent = binding.container
                val treeObserver = parent.viewTreeObserver
                // Runs once after the next layout, for example after the keyboard resizes the
                // window, so the scroll to the bottom keeps the follower title visible.
                treeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    @SuppressLint("ObsoleteSdkInt")
                    override fun onGlobalLayout() {
                        binding.container.fullScroll(View.FOCUS_DOWN)
                        if (!binding.attsTitleInput.isFocused) {
                            binding.attsTitleInput.requestFocus()
                        }
                        // Removing a listener from an observer that is no longer alive throws, so
                        // that case goes through the container's current observer.
                        if (treeObserver.isAlive) {
                            treeObserver.removeOnGlobalLayoutListener(this)
                        } else {
                            parent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                })
            }
        }
    }

    private fun updateSubmitButton() {
        // Any one condition is enough; both fields empty and coverId still 0 leaves submit
        // unselected and not clickable.
        val sel = !binding.attsTitleInput.text.isNullOrEmpty()
                || !binding.briefInput.text.isNullOrEmpty()
                || coverId > 0L
        binding.submit.isSelected = sel
        binding.submit.isClickable = sel
    }

    private fun openCoverPicker() {
        PermissionHelper.request(this, object : PermissionCallback {
            override fun onGranted() {
                MediaPicker.pick(
                    activity = this@TopicEditActivity,
                    selectedItems = selectedItems,
                    requestCode = 307
                ) { _, resCode, data ->
                    if (resCode == RESULT_OK && data != null) {
                        // The old selection is cleared even when the new result is empty, so the
                        // picker then opens with nothing marked.
                        selectedItems.clear()
                        if (MediaPicker.obtainMedia(data).isNotEmpty()) {
                            selectedItems.addAll(Matisse.obtainResultItems(data).orEmpty())
                            // Only the first selected item becomes the cover.
                            cropCover(selectedItems[0].data)
                        }
                    }
                }
            }
        })
    }

    private fun cropCover(path: String) {
        val src = File(path)
        val srcUri = Uri.fromFile(src)
        val dstUri = Uri.fromFile(dest)
        // Fall back to the system cropper, and finally to using the picked image as is
        try {
            // Each cropper writes to dest, and the system cropper reports back under code 70,
            // which triggers the upload.
            ImageCropper.startCrop(
                activity = this@TopicEditActivity,
                srcUri = srcUri,
                dstUri = dstUri,
                title = "Topic Cover"
            )
        } catch (e: Exception) {
            try {
                ImageCropper.startSystemCrop(
                    activity = this@TopicEditActivity,
                    srcUri = srcUri,
                    dstUri = dstUri,
                    rqCode = 70
                )
            } catch (e: Exception) {
                // This last fallback only copies the picked image into dest.
                FileUtils.copy(src, dest)
            }
        }
    }

    private fun uploadCover() {
        // The dialog stays up until one of the two callbacks dismisses it.
        progressDialog.show()
        profileViewModel.submitAvatar(
            source = dest,
            call = {
                progressDialog.dismiss()
                coverId = it.optLong("id")
                updateSubmitButton()
                ImageLoader2.loadUrl(
                    binding.topicCover, it.optString("url"), ResourceUtils.dp(6f)
                )

            },
            error = {
                it.printStackTrace()
                progressDialog.dismiss()
                ResourceUtils.showError(this, it)
            }
        )
    }

    private fun submitTopic() {
        topic?.let { topic ->
            if (binding.submit.isEnabled) {
                // fanName is taken from the follower title input; the brief and title are sent
                // even when empty.
                topicViewModel.saveTopicEdit(
                    tId = topic.id,
                    coverId = coverId,
                    brief = binding.briefInput.text.toString(),
                    fanName = binding.attsTitleInput.text.toString()
                ) { success, editedTopic ->
                    if (success) {
                        setResult(
                            RESULT_OK,
                            Intent().apply {
                                // The edited topic goes back under the same key this activity
                                // reads its input from.
                                putExtra("__intent_data", editedTopic)
                            }
                        )
                        finish()
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.error_net))
                    }
                }
            }
        }
    }

    /**
     * Must have run before uploadCover, which shows this dialog. Back cancels it, but a touch
     * outside does not.
     */
    private fun createProgressDialog() {
        progressDialog = LoadingDialog(this).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(true)
        }
    }
}
