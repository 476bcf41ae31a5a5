/*
 * setImages fills the shared images list and adds or removes children so each image has one cell;
 * onMeasure and onLayout then size and place the cells from that list's count, by index in row
 * order.
 */
package com.garnenix.us.maga.ui.widget.grid

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Image
import unnamed.ImageLoader2
import unnamed.ShareDialog

/**
 * The images of a post or review as a grid of up to nine cells (all of them when the adapter can
 * load more): one image at its own shape, four in two columns, any other number in three columns
 * of squares. A tap on a cell hands the images and its index to the adapter, which opens them.
 */
class NineGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * While null the grid keeps nine images, loads thumbnails through loadThumbnail and ignores
     * taps.
     */
    var adapter: ShareDialog? = null

    private val images = ArrayList<Image>()
    /**
     * Pixel gap between cells, both across and down.
     */
    private val gap = ResourceUtils.dp(4f)
    /**
     * Both stay 0 until setSingleImageSize gives a size.
     */
    private var singleWidth = 0
    private var singleHeight = 0

    /**
     * The size one image is shown at; without it a single image takes two thirds of the width at
     * its own shape.
     */
    fun setSingleImageSize(width: Int, height: Int) {
        singleWidth = width
        singleHeight = height
        requestLayout()
    }

    /**
     * Shows the first nine of images; with showType the cells mark gifs and long images.
     */
    fun setImages(list: List<Image>?, showType: Boolean) {
        images.clear()
        // A null list leaves the grid empty.
        list?.take(if (adapter?.canLoadMore() == true) list.size else MAX_COUNT)?.let { images.addAll(it) }
        while (childCount > images.size) removeViewAt(childCount - 1)
        // Existing cells are reused; only the difference is removed from the end or added.
        while (childCount < images.size) addView(GridItemView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP })
        images.forEachIndexed { index, image ->
            val cell = getChildAt(index) as GridItemView
            val type = when {
                !showType -> GridImageType.Image
                // A long picture is marked as long even when it is also a gif.
                image.isLongPic -> GridImageType.LongImage
                image.isGif -> GridImageType.Gif
                else -> GridImageType.Image
            }
            cell.setImageAndText(type)
            val thumbUrl = image.thumbnail()?.url
            // Only an adapter that says it is not rounded gets the plain URL load; a null adapter
            // or a missing thumbnail URL uses loadThumbnail.
            if (adapter?.isRounded() == false && thumbUrl != null) ImageLoader2.loadPlainUrl(cell, thumbUrl) else ImageLoader2.loadThumbnail(cell, image)
            // Each cell captures its own index; the list passed is the grid's live list.
            cell.setOnClickListener { adapter?.onItemClick(it, images, index) }
        }
        requestLayout()
    }

    /**
     * For example 2 or 4 images take 2 columns, while 3 or 5 to 9 take 3.
     */
    private fun columns(): Int = when (images.size) {
        1 -> 1
        2, 4 -> 2
        else -> 3
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (images.isEmpty()) {
            setMeasuredDimension(width, 0)
            return
        }
        val available = width - paddingLeft - paddingRight
        val height: Int
        if (images.size == 1) {
            val image = images[0]
            val cellWidth = if (singleWidth > 0) singleWidth else available * 2 / 3
            val ratio = if (image.width > 0 && image.height > 0) image.width.toFloat() / image.height else 1f
            // Example: 900 px available gives a 600 px cell; a 1000 by 500 image (ratio 2) is 300
            // high, while a 300 by 3000 one has its ratio raised to 0.5 and is 1200 high. Unknown
            // sizes count as square.
            val cellHeight = if (singleHeight > 0) singleHeight else (cellWidth / ratio.coerceIn(0.5f, 2f)).toInt()
            getChildAt(0).measure(
                MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
            )
            height = cellHeight
        } else {
            val cols = columns()
            // Example: 900 px available, a 12 px gap and 3 columns give (900 - 24) / 3 = 292 px
            // cells.
            val cell = (available - gap * (cols - 1)) / cols
            for (i in 0 until childCount) {
                getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
                )
            }
            // Rows round up: 5 images in 3 columns make 2 rows, 2 * 292 + 12 = 596 px high.
            val rows = (images.size + cols - 1) / cols
            height = rows * cell + (rows - 1) * gap
        }
        setMeasuredDimension(width, height + paddingTop + paddingBottom)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cols = columns()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Cells fill rows left to right; with one image cols is 1, so it sits at the top left.
            val left = paddingLeft + (i % cols) * (child.measuredWidth + gap)
            val top = paddingTop + (i / cols) * (child.measuredHeight + gap)
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }

    companion object {
        private const val MAX_COUNT = 9
    }
}
