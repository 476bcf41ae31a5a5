/*
 * Builds its view once in init. The loading WebP is read from assets, decoded by Glide into a
 * centre-cropped animated drawable and placed in a fixed square ImageView centred in the header.
 * The image stays invisible until the refresh layout reports a state other than None, and onFinish
 * hides it again. Visibility is the only thing the refresh callbacks drive; drag progress, colours
 * and horizontal drags are ignored.
 */
package cn.melbezo.frodo.widget.lottie

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * Pull-to-refresh header: a 28dp loading animation centred in a 60dp band, shown while the list
 * is pulled and while it refreshes.
 */
class FrodoRefreshHeader(context: Context, val mode: AnimationMode) : FrameLayout(context), RefreshHeader {

    /**
     * How the header animates; LOTTIE plays the app's animated loading image.
     */
    enum class AnimationMode {
        LOTTIE
    }

    private val imageView = ImageView(context)

    init {
        // Reads the whole asset into memory on the constructing thread; open throws IOException if
        // the asset is missing, and use closes the stream in either case.
        val bytes = context.assets.open("loading_global_green.webp").use { it.readBytes() }
        // The WebpDrawable transformation applies CenterCrop to every frame of the animated image,
        // not only to a static bitmap.
        Glide.with(context).asDrawable().load(bytes)
            .transform(WebpDrawable::class.java, WebpDrawableTransformation(CenterCrop()))
            .into(imageView)
        // dp converts with the system display metrics and truncates: at density 2.75, 28dp gives
        // 77px and 60dp gives 165px.
        val size = dp(28f)
        addView(imageView, LayoutParams(size, size, Gravity.CENTER))
        minimumHeight = dp(60f)
        // INVISIBLE rather than GONE keeps the image's space, so showing it later does not change
        // the header's layout.
        imageView.visibility = INVISIBLE
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics).toInt()

    override fun getView(): View = this

    /**
     * Translate moves the header together with the content as the list is pulled.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {}

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {}

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {}

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    /**
     * Hides the image as soon as the refresh ends; returning 0 asks the layout for no extra time
     * before it closes the header.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        imageView.visibility = INVISIBLE
        return 0
    }

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Every state except None shows the image, including pulling, releasing, refreshing and
        // finishing, so it appears as soon as a pull starts and hides once the layout is back at
        // rest.
        imageView.visibility = if (newState == RefreshState.None) INVISIBLE else VISIBLE
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false
}
