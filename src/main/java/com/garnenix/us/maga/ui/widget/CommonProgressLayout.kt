/*
 * A horizontal loading row with an animated image and optional text. At construction, a coroutine
 * reads a WebP asset into bytes on the IO dispatcher. It then passes the bytes to Glide on the
 * main thread, with a center-crop transformation for animated WebP. The job is kept so that
 * detaching from the window cancels it.
 */
package com.garnenix.us.maga.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import unnamed.CommonProgressLayoutBinding
import unnamed.EncodeUtils

class CommonProgressLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: CommonProgressLayoutBinding =   CommonProgressLayoutBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Assigned in init and cancelled in onDetachedFromWindow.
     */
    var launch: Job

    init {
        orientation = HORIZONTAL

        // read the animation off the main thread, then load it into the view on the main thread
        launch = GlobalScope.launch(Dispatchers.IO){
            val inputStream = context.assets.open("loading_global_green.webp")
            val byteArray = EncodeUtils.toByteArray(inputStream)
            withContext(Dispatchers.Main) {
                try {
                    // Loads only into a live Activity, since Glide rejects one that is destroyed.
                    // Any other Context skips the image.
                    if(context is Activity && !context.isDestroyed && !context.isFinishing) {
                        Glide.with(context).load(byteArray)
                            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CenterCrop()))
                            .into(binding.progressImage)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            // The stream is closed only after the main-thread block has run.
            inputStream.close()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        launch.cancel()
    }

    /**
     * A null argument leaves the current text.
     */
    fun setText(text : String?){
        text?.let {
            binding.progressText.text = text
        }
    }
}
