/*
 * A FrameLayout that inflates ViewImageTextBinding into itself at construction and drives that
 * binding's image view and text view. setContent runs setImage, which loads the URL and sizes the
 * image view, then setText, which shows or hides the label, and then invalidates the view.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garnenix.us.maga.ActivityUtils

class ImageTextView(context: Context) : FrameLayout(context) {
    private lateinit var binding: ViewImageTextBinding
    private val paddingStart =
        ActivityUtils.dpToPx(14f).toInt()
    private val paddingEnd =
        ActivityUtils.dpToPx(14f).toInt()
    private val textSizeDefault = 11f

    fun setContent(text: String, url: String?, imgWidth: Int, imgHeight: Int, textSize: Float) {
        setImage(true, url, imgWidth, imgHeight)
        setText(text, textSize)
        invalidate()
    }

    fun setImage(isNetImg: Boolean, url: String?, width: Int, height: Int) {
        // The image is loaded only when isNetImg is true and url is non-null, but the width and
        // height are written to the layout params in every case.
        if (isNetImg && url != null)
            ImageLoader2.loadPlainUrl(binding.imageView, url)
        binding.imageView.layoutParams.width = width
        binding.imageView.layoutParams.height = height
    }

    fun setText(content: String, size: Float) {
        // A blank text hides the label with GONE, yet the text size is still applied below.
        if (TextHelper.isBlank(content))
            binding.textView.visibility = GONE
        else {
            binding.textView.visibility = VISIBLE
            binding.textView.text = content
        }
        binding.textView.textSize = size
    }

    init {
        binding = ViewImageTextBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }
}
