/*
 * A ScrollView whose height is capped. The constructor reads the limit from styled attributes, and
 * uses 400 converted by ResourceUtils.dpToPx when the attribute is missing or unreadable.
 * onMeasure then passes that limit as an AT_MOST height spec, so the view shrinks to fit short
 * content but never measures taller than the cap.
 */
package com.garnenix.us.maga.upgrade.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R

class MaxHeightScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ScrollView(context, attrs, defStyleAttr) {
    private var maxHeight = 0

    init {
        try {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
            // Index 0 is the first entry of the styleable array, and the default applies when the
            // layout sets no value for it.
            maxHeight = ta.getDimensionPixelSize(0, ResourceUtils.dpToPx(MAX_HEIGHT))
            ta.recycle()
        } catch (e: Exception) {
            maxHeight = ResourceUtils.dpToPx(MAX_HEIGHT)
            e.printStackTrace()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced rather than combined, so maxHeight alone bounds the
        // measured height.
        val newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

    companion object {
        private const val MAX_HEIGHT = 400f
    }
}
