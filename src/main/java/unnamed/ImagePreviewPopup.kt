/*
 * Shows a popup with one large image preview, loaded by Glide from either a hot-image entry or a
 * collected image's remote URL or local file path. The constructor inflates the binding and
 * creates the PopupWindow once. show() then sets touch and focus, places the popup, picks which
 * source to load, and positions the hint container. A loading view is made visible before each
 * load, and both Glide listeners hide it on success or failure. The binding and popup are reused,
 * so each call loads into the same image view.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garnenix.us.maga.api.entity.CollectImg
import com.garnenix.us.maga.api.entity.HotImg
import com.xunzhijishu.ciyuanmao.R

class ImagePreviewPopup(private val context: Context) {
    private lateinit var binding: ImagePopupBinding
    private lateinit var mPopup: PopupWindow

    /**
     * Hides the loading view whether the GIF loads or fails. Returning false in both callbacks
     * lets Glide go on to set the resource, or handle the failure, on the target itself.
     */
    private val gifLoadListener = object : RequestListener<GifDrawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<GifDrawable>,
            isFirstResource: Boolean
        ): Boolean {
            binding.loadingView.visibility = View.GONE
            return false
        }

        override fun onResourceReady(
            resource: GifDrawable,
            model: Any,
            target: Target<GifDrawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            binding.loadingView.visibility = View.GONE
            return false
        }

    }

    /**
     * Does the same as gifLoadListener for static drawables. It is a separate object because
     * RequestListener is typed by the resource class.
     */
    private val drawableLoadListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            binding.loadingView.visibility = View.GONE
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            binding.loadingView.visibility = View.GONE
            return false
        }

    }

    init {
        binding = ImagePopupBinding.inflate(LayoutInflater.from(context))
        // The popup is sized to its content. The final false creates it non-focusable, and show()
        // turns focus on before displaying it.
        mPopup = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        )
        binding.loadingView.text = ""
    }

    fun dismiss() {
        mPopup.dismiss()
    }

    /**
     * A null entry is ignored. fmt "gif" loads gifSrc as an animated GIF, and any other fmt loads
     * imgSrc as a plain drawable. DiskCacheStrategy.DATA caches the retrieved source data rather
     * than the decoded result.
     */
    fun showHotImage(hotImg: HotImg?) {
        if (hotImg == null) return
        binding.loadingView.visibility = View.VISIBLE
        if (hotImg.fmt.equals("gif")) {
            Glide.with(context).asGif()
                .load(hotImg.gifSrc)
                .listener(gifLoadListener)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.ic_comment_piccollect_picunshown)
                .into(binding.collectImgDetail)
        } else {
            Glide.with(context).load(hotImg.imgSrc)
                .listener(drawableLoadListener)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.ic_comment_piccollect_picunshown)
                .into(binding.collectImgDetail)
        }
    }

    /**
     * A non-empty url wins over path, and an empty url counts as missing. For example, url "" with
     * path "/a.jpg" gives img null, so the File is loaded. The method returns without loading only
     * when url is null or empty and path is null.
     */
    fun loadImage(
        view: ImageView,
        url: String?,
        path: String?,
        fmt: String?,
        isGif: Boolean
    ) {
        if (url.isNullOrEmpty() && path == null) {
            return
        }
        // Stays null when there is no path. In that case the non-empty url is what gets loaded.
        var data
                : Any? = null
        if (path != null) {
            data = java.io.File(path)
        }
        val img = if (url.isNullOrEmpty()) null else url
        if (isGif) {
            Glide.with(context).asGif()
                .load(img ?: data)
                .addListener(gifLoadListener)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.ic_comment_piccollect_picunshown)
                .into(view)
        } else {
            Glide.with(context).load(img ?: data)
                .listener(drawableLoadListener)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.ic_comment_piccollect_picunshown)
                .into(binding.collectImgDetail)
        }
    }

    /**
     * With neither an origin URL nor a path, the bundled placeholder drawable is loaded without a
     * listener. Otherwise the GIF decoder is used only when fmt is exactly "gif".
     */
    fun showCollectImage(mData: CollectImg) {
        binding.loadingView.visibility = View.VISIBLE
        if (mData.originUrl.isNullOrEmpty() && mData.path.isNullOrEmpty()) {
            Glide.with(context).load(R.drawable.image_placeholder)
                .into(binding.collectImgDetail)
        } else {
            loadImage(binding.collectImgDetail, mData.originUrl, mData.path, mData.fmt, mData.fmt == "gif")
        }
    }

    /**
     * Builds fresh LayoutParams on every call, so a margin or gravity from an earlier call never
     * carries over. A nonzero x becomes the left margin in pixels, and zero centres the container
     * horizontally instead.
     */
    fun setHintOffset(x: Int) {
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (x != 0) {
            lp.leftMargin = x
        } else {
            lp.gravity = Gravity.CENTER_HORIZONTAL
        }
        binding.container.layoutParams = lp
    }

    /**
     * Returns without showing when both images are null. When both are given, the collected image
     * is used. x and y are offsets from the bottom-left corner, because of the BOTTOM|LEFT
     * gravity. Touch, focus and input-method mode are set before showAtLocation so they apply to
     * this showing.
     */
    fun show(rootView: View, img: CollectImg?, hotImg: HotImg?, x: Int, y: Int, hintOffset: Int) {
        if (img == null && hotImg == null) {
            return
        }
        mPopup.isTouchable = true
        mPopup.isFocusable = true
        // Focus is enabled while the soft keyboard is kept out of the popup's input handling.
        mPopup.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        mPopup.showAtLocation(rootView, Gravity.BOTTOM or Gravity.LEFT, x, y)
        if (img != null) {
            showCollectImage(img)
        } else {
            showHotImage(hotImg)
        }
        setHintOffset(hintOffset)
    }
}
