/*
 * Acts as a load-more footer for a SmartRefreshLayout: an animated WebP spinner sits beside a text
 * label. The constructor builds a RelativeLayout with the spinner and the label to its right,
 * centres it in this FrameLayout, and hides the spinner. The refresh layout drives the footer
 * through its callbacks. Releasing, and the pull, release and refreshing states, show the spinner.
 * Finishing and the None state hide it, and setNoMoreData swaps the label text. Most other
 * callbacks are left empty.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.garnenix.us.maga.ResourceUtils
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.xunzhijishu.ciyuanmao.R

class LoadingFooterView(context: Context) : FrameLayout(context), RefreshFooter {
    val imageView = ImageView(context)
    var textView: TextView? = null

    init {
        // The whole asset is read into a byte array, so Glide loads from bytes and the stream can
        // be closed right after load() returns. The WebpDrawable transform applies CenterCrop to
        // animated WebP frames.
        val inputStream = context.assets.open("loading_global_green.webp")
        Glide.with(context).asDrawable().load(inputStream.readBytes()).transform(WebpDrawable::class.java, WebpDrawableTransformation(CenterCrop())).into(imageView)
        inputStream.close()
        val view = RelativeLayout(context)
        val layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        // Dimensions here are converted with the system display metrics, not this context's. The
        // 10dp top and bottom margins pad the row vertically.
        layoutParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
        layoutParams.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
        // The spinner is a 20dp square, vertically centred in the row.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
        val lp = RelativeLayout.LayoutParams(size, size)
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
        // This id lets the label's RIGHT_OF rule place it after the spinner.
        imageView.id = R.id.refresh_footer_loading
        view.addView(imageView, lp)


        textView = TextView(context)
            .also {
                it.setText(R.string.post_detail_loading)
                it.setTextColor(ResourceUtils.getColor(R.color.CT_2))
                it.textSize = 12f
            }
        val textParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            .also {
                // A 5dp gap separates the label from the spinner.
                it.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt()
                it.addRule(RelativeLayout.RIGHT_OF, R.id.refresh_footer_loading)
                it.addRule(RelativeLayout.CENTER_VERTICAL)
            }
        view.addView(textView, textParams)
        addView(view, layoutParams)
        // The spinner starts hidden. INVISIBLE keeps its space, so the label does not shift when
        // it appears.
        hideLoading()
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        showLoading()
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    /**
     * Hides the spinner whether or not loading succeeded.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        hideLoading()
        return 0
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun getView(): View = this

    /**
     * Pull, release and refreshing states show the spinner, and None hides it. Any other state
     * leaves visibility as it was, so a spinner shown by onReleased stays visible.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullDownToRefresh -> showLoading()
            RefreshState.Refreshing,
            RefreshState.ReleaseToRefresh -> showLoading()
            RefreshState.None -> hideLoading()
            else -> {}
        }
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }


    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }

    /**
     * Only the label text changes; the spinner's visibility is untouched. The given flag is
     * returned unchanged.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        if (noMoreData) {
            textView?.setText(R.string.no_more_content)
        } else {
            textView?.setText(R.string.post_detail_loading)
        }
        return noMoreData
    }



    fun showLoading() {
        imageView.visibility = View.VISIBLE
    }

    /**
     * Uses INVISIBLE rather than GONE so the label keeps its position beside the spinner's space.
     */
    fun hideLoading() {
        imageView.visibility = INVISIBLE
    }

}
