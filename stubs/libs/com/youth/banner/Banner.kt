// Stand-in for youth Banner 1.x's Banner (not served by Maven): a ViewPager of images that turns by itself at a set interval and stops while touched.
package com.youth.banner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.youth.banner.loader.ImageLoader

class Banner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewPager = ViewPager(context)
    private var autoPlay = true
    private var delayTime = 2000
    private var imageLoader: ImageLoader? = null
    private var images: List<*> = emptyList<Any>()
    private var playing = false

    private val turnPage = object : Runnable {
        override fun run() {
            val count = viewPager.adapter?.count ?: 0
            if (count > 1) {
                // From the last page the banner jumps back to the first, while youth Banner 1.x
                // adds a copy page at each end so that it scrolls on without a jump.
                viewPager.currentItem = (viewPager.currentItem + 1) % count
                postDelayed(this, delayTime.toLong())
            }
        }
    }

    init {
        // The view holds only the pager, with no indicator or title bar, while youth Banner 1.x
        // draws a circle indicator by default.
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Whether the pages turn by themselves. */
    fun t(autoPlay: Boolean): Banner {
        this.autoPlay = autoPlay
        return this
    }

    /** Milliseconds between two turns. */
    fun v(delayTime: Int): Banner {
        this.delayTime = delayTime
        return this
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener): Banner {
        viewPager.addOnPageChangeListener(listener)
        return this
    }

    /** The loader that makes and fills each page's ImageView. */
    fun w(imageLoader: ImageLoader): Banner {
        this.imageLoader = imageLoader
        return this
    }

    /** The paths of the pages, each handed as-is to the loader. */
    fun x(images: List<*>): Banner {
        this.images = ArrayList(images)
        return this
    }

    /** Builds the pages from the images set so far and, with [start], begins turning them. */
    fun A(start: Boolean): Banner {
        stopPlay()
        val pages = images
        val loader = imageLoader
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size

            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = loader?.createImageView(container.context) ?: android.widget.ImageView(container.context)
                container.addView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                loader?.displayImage(container.context, pages[position], imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        if (start) startPlay()
        return this
    }

    private fun startPlay() {
        if (autoPlay && !playing) {
            playing = true
            postDelayed(turnPage, delayTime.toLong())
        }
    }

    private fun stopPlay() {
        playing = false
        removeCallbacks(turnPage)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> stopPlay()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startPlay()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (viewPager.adapter != null) startPlay()
    }

    override fun onDetachedFromWindow() {
        stopPlay()
        super.onDetachedFromWindow()
    }
}
