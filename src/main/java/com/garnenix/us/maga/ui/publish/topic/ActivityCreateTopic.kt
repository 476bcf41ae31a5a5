/*
 * Screen for creating a topic, where the user enters a name, description and tag, picks a cover
 * image and submits them through CreateTopicModel. Text watchers copy each field into the
 * activity's properties and update its length counter, and name changes also recompute whether the
 * create button is usable. Picking a cover asks for permissions, opens an image picker, then crops
 * the chosen image into a freshly named file held in coverFile. Crop results return through
 * onActivityResult, which refreshes the button and the cover preview. On success the created topic
 * goes back to the caller as a result extra and the screen closes.
 */
package com.garnenix.us.maga.ui.publish.topic

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.garnenix.us.maga.ResourceUtils
import com.solvevio.network.ClientErrorException
import com.xunzhijishu.ciyuanmao.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityCreateTopicBinding
import unnamed.BaseActivity
import unnamed.ImageCropper
import unnamed.DebugLogUtil
import androidx.core.content.ContextCompat
import unnamed.FileUtils
import unnamed.MatisseHelper
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.PathManager
import unnamed.ToastUtils

class ActivityCreateTopic : BaseActivity() {
    private lateinit var binding: ActivityCreateTopicBinding
    /**
     * Scoped to this activity through ViewModelProvider and created only on first use, which is
     * the first submitTopic call.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[CreateTopicModel::class.java]
    }

    private var topicName: String? = null
    private var topicDesc: String?= null
    private var topicTag: String? = null
    /**
     * Destination for the cropped cover, set by createCoverFile before cropping. The file only
     * exists on disk once a crop or copy has written it, and updateCreateButton and
     * updateCoverView both check for that.
     */
    private var coverFile: File? = null

    private fun initViews() {
        initBasicView()
        initTextWatchers()
    }

    private fun initBasicView() {
        binding.topicCoverCamera.setOnClickListener {
            pickCover()
        }

        binding.back.setOnClickListener {
            finish()
        }

        binding.create.setOnClickListener {
            submitTopic()
        }

        binding.topicCoverImg.setOnClickListener {
            pickCover()
        }

        binding.topicCoverRefresh.setOnClickListener {
            pickCover()
        }

        // Read the loading animation off the main thread, then show it on the main thread
        MainScope().launch(Dispatchers.IO) {
            val stream = assets.open("loading_global_green.webp")
            val readBytes = stream.readBytes()
            withContext(Dispatchers.Main) {
                try {
                    // Glide decodes the raw bytes, and WebpDrawableTransformation applies
                    // CenterCrop to the animated WebP drawable.
                    Glide.with(this@ActivityCreateTopic)
                        .load(readBytes)
                        .transform(WebpDrawable::class.java, WebpDrawableTransformation(CenterCrop()))
                        .into(binding.loading)
                } catch (e: Exception) {
                    DebugLogUtil.log(e)
                }
            }
            stream.close()
        }
    }

    private fun initTextWatchers() {
        binding.topicNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                topicName = s?.toString()

                // Counts every character, spaces included, so "ab c" shows 4/25. The 25 is only
                // displayed here and is not enforced by this watcher.
                val countText = if (TextUtils.isEmpty(topicName)) 0 else topicName?.length

                binding.topicLimitText.text = "$countText/25"

                // Only the name watcher refreshes the button, because description and tag play no
                // part in whether a topic can be created.
                updateCreateButton()
            }

        })

        binding.descEdit.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                topicDesc = s?.toString()

                // Same counter pattern as the name field, against a displayed maximum of 200. The
                // description is optional and leaves the create button alone.
                val countText = if (TextUtils.isEmpty(topicDesc)) 0 else topicDesc?.length

                binding.descLimitText.text = "$countText/200"
            }

        })

        binding.tagEdit.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                topicTag = s?.toString()
                val countText = if (TextUtils.isEmpty(topicTag)) 0 else topicTag?.length

                binding.tagLimitText.text = "$countText/15"
            }

        })
    }

    /**
     * Enables creation only when the cover file exists on disk and the name has at least one
     * non-space character. A name of three spaces, for example, keeps the button disabled and
     * coloured CT_2.
     */
    private fun updateCreateButton() {
        val hasCover = coverFile?.exists() == true
        val hasName = topicName?.any {
            it != ' '
        } ?: false
        binding.create.isSelected = hasCover && hasName
        binding.create.isEnabled = hasCover && hasName
        binding.create.setTextColor(
            if (hasCover && hasName)
                ContextCompat.getColor(this, R.color.CT_1) else
                ContextCompat.getColor(this, R.color.CT_2)
        )
    }

    /**
     * Shows the camera prompt only when a cover file has been assigned but not yet written.
     * Otherwise it shows the preview and refresh icon and loads coverFile into the preview.
     */
    private fun updateCoverView() {
        if (coverFile != null && coverFile?.exists() == false) {
            binding.topicCoverCamera.visibility = View.VISIBLE
            binding.topicCoverRefresh.visibility = View.GONE
            binding.topicCoverImg.visibility = View.GONE
        } else {
            binding.topicCoverCamera.visibility = View.GONE
            binding.topicCoverRefresh.visibility = View.VISIBLE
            binding.topicCoverImg.visibility = View.VISIBLE
            Glide.with(this).load(coverFile).into(binding.topicCoverImg)
        }
    }

    /**
     * 选择图片
     */
    private fun pickCover() {
        // The picker is launched only from onGranted, and its result comes back to
        // onActivityResult under REQUEST_CODE_EDIT_COVER.
        PermissionHelper.requestPermissions(this, object : PermissionCallback {
            override fun onGranted() {
                MatisseHelper.launchImagePicker(this@ActivityCreateTopic, REQUEST_CODE_EDIT_COVER)
            }
        })
    }

    /**
     * Each call points coverFile at a new millisecond-stamped .jpg in the upload directory and
     * deletes any file already at that path. An unfinished crop therefore leaves coverFile set but
     * missing on disk, which the other methods treat as having no cover.
     */
    private fun createCoverFile() {
        val tempDir = PathManager.getInstance().getDir("upload").also { PathManager.ensureDir(it) }

        val currentTimeMillis = System.currentTimeMillis()
        val tempTextMediaFile = File(tempDir, "$currentTimeMillis.jpg")

        coverFile = tempTextMediaFile
        if (tempTextMediaFile.exists()) {
            tempTextMediaFile.delete()
        }
    }


    private fun submitTopic() {
        // This check rejects only null or empty names, while the button also requires a non-space
        // character. A cover that was assigned but never written also stops submission.
        if (TextUtils.isEmpty(topicName)) return
        if (coverFile != null && coverFile?.exists() == false) return

        binding.progress.visibility = View.VISIBLE
        viewModel.createTopic(
            topicName!!,
            coverFile!!.absolutePath,
            topicDesc,
            topicTag, {
                // A null topic from the model counts as failure: the screen stays open and shows
                // an error toast.
                binding.progress.visibility = View.GONE
                if (it == null) {
                    ToastUtils.showShortToast(ResourceUtils.getStringById(R.string.publish_create_topic_error))
                    return@createTopic
                }

                val data = Intent()
                data.putExtra("key_topic", it)
                // The created topic goes back under the "key_topic" extra with result code 1010102
                // rather than RESULT_OK.
                setResult(1010102, data)
                finish()
            }, {
                binding.progress.visibility = View.GONE
                // Only a ClientErrorException produces a user-facing message; every error is
                // logged.
                if (it is ClientErrorException) {
                    ToastUtils.showShortToast(it.errMessage())
                }
                DebugLogUtil.log(it)
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results and results without data are ignored for every request code, crop
        // results included.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            // These results need only a UI refresh, because the cropper writes straight into
            // coverFile.
            69, 70 -> {
                updateCreateButton()
                updateCoverView()
            }
            REQUEST_CODE_EDIT_COVER -> {
                data.let {
                    val selectedMedia = MatisseHelper.getSelectedMedia(it)
                    if (!selectedMedia.isEmpty()) {
                        // Only the first selected item is used.
                        val media = selectedMedia[0]
                        val inputFile = File(media.path)
                        val inputUri = Uri.fromFile(inputFile)
                        try {
                            // createCoverFile runs first, so both crop attempts and the fallback
                            // copy target the same new file.
                            createCoverFile()
                            ImageCropper.startCrop(
                                this,
                                inputUri,
                                Uri.fromFile(coverFile),
                                title = "crop"
                            )
                        } catch (e: Exception) {
                            // If the in-app cropper fails to start, the system crop is tried with
                            // request code 70, which the branch above handles.
                            try {
                                ImageCropper.startSystemCrop(
                                    this,
                                    inputUri,
                                    Uri.fromFile(coverFile),
                                    70
                                )
                            } catch (e: Exception) {
                                // As a last resort the picked image is copied into coverFile
                                // uncropped. This path does not pass through onActivityResult, so
                                // it does not refresh the button or preview.
                                FileUtils.copyFile(inputFile, coverFile!!)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before initViews, because every listener and the loading animation
        // use it.
        binding = ActivityCreateTopicBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    companion object {
        private const val REQUEST_CODE_EDIT_COVER = 311
    }
}
