/*
 * Draws an image tile, then paints an overlay on top that depends on the tile type: a small badge
 * bitmap for gifs, long images and videos, a centered label for text tiles, and a duration label
 * or gradient-backed title for some video layouts. Callers set the tile through setItemData, or
 * through setImageAndText, which picks the Post layout. Either call stores the text, the measured
 * text widths and the bottom margin in fields. onDraw first lets the superclass draw the image,
 * then branches on the image type and then on the grid type to place the overlay. Badge bitmaps
 * are decoded lazily from drawables on first use and kept for the view's lifetime.
 */
package com.garnenix.us.maga.ui.widget.grid

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.xunzhijishu.ciyuanmao.R

import androidx.core.content.ContextCompat as ColorCompat

/**
 * Extends AppCompatImageView so the normal image drawing stays intact and the overlays are painted
 * after it in onDraw.
 */
class GridItemView : AppCompatImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Label drawn with titlePaint; setItemData caches its pixel width in textWidth so onDraw can
     * right-align or center it without measuring on every frame.
     */
    private var text: String = ""
    private var textWidth: Float = 0f
    /**
     * Until setItemData runs, the tile is a Post grid of the plain Image type, so onDraw adds
     * nothing to the superclass image.
     */
    private var gridType = GridType.Post
    private var imageType: GridImageType = GridImageType.Image
    /**
     * Duration label drawn only by the GodReview video layout, with subtitlePaint; videoTimeWidth
     * holds its measured width.
     */
    private var videoTime: String = ""
    private var videoTimeWidth: Float = 0f
    /**
     * Set to 5dp in setItemData, so it stays 0 if onDraw runs before any data is set.
     */
    private var bottomMargin = 0f
    /**
     * Built on the first Post video draw and reused afterwards, so its gradient keeps the height
     * the view had at that first draw.
     */
    private var gradientPaint: Paint? = null

    /**
     * Shared by every badge draw; setItemData changes its alpha per item for night mode.
     */
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val subtitlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Fill for the rounded backing rectangle of Text tiles.
     */
    private val backgroundPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Fill drawn over the whole tile in the Publish and ReviewPublish video layouts.
     */
    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        titlePaint.color = ColorCompat.getColor(context, R.color.CW)
        subtitlePaint.color = ColorCompat.getColor(context, R.color.CW)
        backgroundPaint.color = ColorCompat.getColor(context, R.color.CB_50)
        // An ARGB string with alpha 0x1A over black, which gives a light translucent darkening.
        overlayPaint.color = Color.parseColor("#1A000000")
        // Every dp size in this class is converted with the system display metrics rather than the
        // context's; at density 2.0, for example, 22dp becomes 44px.
        titlePaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22F, Resources.getSystem().displayMetrics)
        subtitlePaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12F, Resources.getSystem().displayMetrics)
        // Both text paints get a 2dp blur shadow offset 1px down, in the same translucent black as
        // the overlay.
        titlePaint.setShadowLayer(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, Resources.getSystem().displayMetrics), 0f, 1f, 0x1A000000)
        subtitlePaint.setShadowLayer(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, Resources.getSystem().displayMetrics), 0f, 1f, 0x1A000000)
    }

    /**
     * Shortcut for the Post layout with no video duration.
     */
    fun setImageAndText(imageType: GridImageType, text: String = "") {
        setItemData(imageType, text, GridType.Post)
    }

    /**
     * Stores all per-item state that onDraw reads. The text widths are measured here with the same
     * paints onDraw uses, so the alignment matches what is drawn.
     */
    fun setItemData(imageType: GridImageType, text: String, grid: GridType, videoTime: String = "") {
        this.gridType = grid
        this.imageType = imageType
        this.text = text
        this.textWidth = titlePaint.measureText(text)
        this.videoTime = videoTime
        this.videoTimeWidth = subtitlePaint.measureText(videoTime)
        // Recomputed on each call although it depends only on system density; 5dp is 10px at
        // density 2.0.
        bottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            5F,
            Resources.getSystem().displayMetrics
        )
        // Badges are drawn at alpha 200 of 255 when the NightMode boolean resource is true, and
        // fully opaque otherwise. Because the paint is shared, this affects every bitmap this view
        // draws.
        bitmapPaint.alpha = if (resources.getBoolean(R.bool.NightMode)) 200 else 0xff
    }

    public override fun onDraw(canvas: Canvas) {
        // The superclass draws the ImageView's drawable first, so every overlay below paints over
        // it.
        super.onDraw(canvas)
        when (imageType) {
            GridImageType.Gif -> {
                // A missing or recycled badge makes onDraw return at once; nothing is drawn after
                // the when, so returning only skips this overlay.
                if (gifBitmap == null || gifBitmap!!.isRecycled) return
                if (gridType == GridType.ReviewPublish) {
                    // ReviewPublish scales the gif badge into a fixed 20dp by 14dp box whose
                    // bottom-right corner sits 3dp in from the view's corner. At density 2.0 on a
                    // 200x200 view, this gives the rectangle 154,166 to 194,194.
                    val left = width - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3F,
                        Resources.getSystem().displayMetrics
                    ) - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        20F,
                        Resources.getSystem().displayMetrics
                    )
                    val top = height - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3F,
                        Resources.getSystem().displayMetrics
                    ) - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        14F,
                        Resources.getSystem().displayMetrics
                    )
                    val right = width - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3F,
                        Resources.getSystem().displayMetrics
                    )
                    val bottom = height - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3F,
                        Resources.getSystem().displayMetrics
                    )
                    // A null source rectangle draws the whole bitmap, stretched into the
                    // destination rectangle.
                    canvas.drawBitmap(
                        gifBitmap!!, null, Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt()), bitmapPaint
                    )
                } else if (gridType == GridType.SubReview) {
                    // SubReview scales the gif badge into a box the size of the publish badge
                    // bitmap, inset 3dp from the bottom-right corner.
                    val left = width - videoPublishBitmap!!.width - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3F,
                        Resources.getSystem().displayMetrics
                    )
                    val top = height - videoPublishBitmap!!.height - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3F,
                        Resources.getSystem().displayMetrics
                    )
                    val right = width - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3F,
                        Resources.getSystem().displayMetrics
                    )
                    val bottom = height - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3F,
                        Resources.getSystem().displayMetrics
                    )
                    canvas.drawBitmap(
                        gifBitmap!!, null, Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt()), bitmapPaint
                    )
                } else {
                    // Other grids draw the gif badge unscaled, with its bottom-right corner
                    // bottomMargin (5dp) in from the view's corner.
                    val left = width - bottomMargin - gifBitmap!!.width
                    val top = height - bottomMargin - gifBitmap!!.height
                    canvas.drawBitmap(gifBitmap!!, left, top, bitmapPaint)
                }
            }
            GridImageType.LongImage -> {
                if (longBitmap == null || longBitmap!!.isRecycled) return
                if (gridType == GridType.ReviewPublish) {
                    // No long-image badge while reviewing a publish
                } else if (gridType == GridType.SubReview) {
                    // Same box as the SubReview gif case: the long-image badge is scaled to the
                    // publish badge's size, 3dp in from the bottom-right corner.
                    val left = width - videoPublishBitmap!!.width - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3F,
                        Resources.getSystem().displayMetrics
                    )
                    val top = height - videoPublishBitmap!!.height - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3F,
                        Resources.getSystem().displayMetrics
                    )
                    val right = width - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3F,
                        Resources.getSystem().displayMetrics
                    )
                    val bottom = height - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3F,
                        Resources.getSystem().displayMetrics
                    )
                    canvas.drawBitmap(
                        longBitmap!!, null, Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt()), bitmapPaint
                    )
                } else {
                    // Unscaled, bottomMargin in from the bottom-right corner, as for gifs.
                    val left = width - bottomMargin - longBitmap!!.width
                    val top = height - bottomMargin - longBitmap!!.height
                    canvas.drawBitmap(longBitmap!!, left, top, bitmapPaint)
                }
            }
            GridImageType.Video -> {
                // The Post, Publish/ReviewPublish, GodReview and SubReview checks below are
                // independent ifs with disjoint conditions. Each grid type matches at most one of
                // them, and a grid type that matches none gets no video overlay.
                if (gridType == GridType.Post) {
                    // An early return here ends onDraw, so the gradient and title are skipped as
                    // well.
                    if (videoBitmap == null || videoBitmap!!.isRecycled) return
                    // Centers the play badge; on a 300x300 view with a 60x60 bitmap, it is drawn
                    // at 120,120.
                    val centerX = (width - videoBitmap!!.width) / 2F
                    val centerY = (height - videoBitmap!!.height) / 2F
                    canvas.drawBitmap(videoBitmap!!, centerX, centerY, bitmapPaint)
                    // The gradient runs from transparent at 40dp above the bottom to 0x26-alpha
                    // black at the bottom; CLAMP keeps the end colors outside that span.
                    if (gradientPaint == null) {
                        gradientPaint = Paint().apply {
                            shader = LinearGradient(
                                0f,
                                height.toFloat() - TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    40F,
                                    Resources.getSystem().displayMetrics
                                ).toInt(),
                                0f,
                                height.toFloat(),
                                Color.parseColor("#00000000"),
                                Color.parseColor("#26000000"),
                                Shader.TileMode.CLAMP
                            )
                        }
                    }
                    // Darkens the bottom 40dp strip with the cached gradient. The 40dp offset is
                    // truncated to whole pixels both here and in the shader, so the two line up.
                    canvas.drawRect(
                        0f,
                        height.toFloat() - TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            40F,
                            Resources.getSystem().displayMetrics
                        ).toInt(),
                        width.toFloat(),
                        height.toFloat(),
                        gradientPaint!!
                    )

                    // Right-aligns the title. At density 2.0, with a 300px-wide view and 50px of
                    // text, left = 300 - 10 - 50 - 6 = 234.
                    val left = width - bottomMargin - textWidth - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3F,
                        Resources.getSystem().displayMetrics
                    )
                    // drawText takes a baseline, so the glyphs sit above a line bottomMargin up
                    // from the bottom, with descenders below it.
                    val top = height - bottomMargin
                    canvas.drawText(text, left, top, titlePaint)
                }

                if (gridType == GridType.Publish || gridType == GridType.ReviewPublish) {
                    // Only the review-publish grid checks the badge bitmap first
                    if (gridType == GridType.ReviewPublish && (videoPublishBitmap == null || videoPublishBitmap!!.isRecycled)) return
                    // The translucent overlay covers the full tile with 10dp rounded corners
                    // before the badge is drawn on top.
                    canvas.drawRoundRect(
                        RectF(
                            0f,
                            0f,
                            width.toFloat(),
                            height.toFloat()
                        ),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            10F,
                            Resources.getSystem().displayMetrics
                        ),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            10F,
                            Resources.getSystem().displayMetrics
                        ),
                        overlayPaint
                    )
                    // The badge is drawn unscaled, with its bottom-right corner 4dp in from the
                    // view's corner.
                    val left = width - videoPublishBitmap!!.width - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4F,
                        Resources.getSystem().displayMetrics
                    )
                    val top = height - videoPublishBitmap!!.height - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4F,
                        Resources.getSystem().displayMetrics
                    )
                    canvas.drawBitmap(videoPublishBitmap!!, left, top, bitmapPaint)
                }

                // GodReview centers its own copy of the video drawable. The center uses integer
                // division, so an odd size difference rounds down: (301 - 60) / 2 = 120.
                if (gridType == GridType.GodReview) {
                    if (godVideoBitmap == null || godVideoBitmap!!.isRecycled) return
                    val centerX = (width - godVideoBitmap!!.width) / 2
                    val centerY = (height - godVideoBitmap!!.height) / 2
                    canvas.drawBitmap(godVideoBitmap!!, centerX.toFloat(), centerY.toFloat(), bitmapPaint)

                    // The duration is right-aligned, with its baseline and right edge both 6dp in
                    // from the bottom-right corner.
                    val left = width - videoTimeWidth - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        6F,
                        Resources.getSystem().displayMetrics
                    )
                    val top = height - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        6F,
                        Resources.getSystem().displayMetrics
                    )
                    canvas.drawText(videoTime, left, top, subtitlePaint)
                }

                // Draws the publish badge unscaled, 3dp in from the bottom-right corner.
                if (gridType == GridType.SubReview) {
                    if (videoPublishBitmap == null || videoPublishBitmap!!.isRecycled) return
                    val left = width - videoPublishBitmap!!.width - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3F,
                        Resources.getSystem().displayMetrics
                    )
                    val top = height - videoPublishBitmap!!.height - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3F,
                        Resources.getSystem().displayMetrics
                    )
                    canvas.drawBitmap(videoPublishBitmap!!, left, top, bitmapPaint)
                }
            }
            // Text tiles paint a backing rectangle with 6dp rounded corners over the image, then
            // center the label on it.
            GridImageType.Text -> {
                canvas.drawRoundRect(
                    RectF(0f, 0f, width.toFloat(), height.toFloat()),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        6F,
                        Resources.getSystem().displayMetrics
                    ),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        6F,
                        Resources.getSystem().displayMetrics
                    ),
                    backgroundPaint
                )
                // Horizontal centering uses the cached width; text wider than the view gives a
                // negative left, and the label runs past both edges.
                val left = (width - textWidth) / 2
                // height / 2 is integer division, done before 7dp is added, and the baseline sits
                // 7dp below the middle. For example, height 201 at density 2.0 gives 100 + 14 =
                // 114.
                val top = (height / 2) + TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    7F,
                    Resources.getSystem().displayMetrics
                )
                canvas.drawText(text, left, top, titlePaint)
            }
            GridImageType.Image -> {
                // Plain images get no overlay
            }
        }
    }

    /**
     * Decoded once per view, on first access; Kotlin's default lazy delegate is synchronized, so
     * the decode runs only once even under concurrent access.
     */
    private val gifBitmap by lazy {
        BitmapFactory.decodeResource(
            context.resources,
            R.drawable.gif_type
        )
    }
    /**
     * Same drawable as videoBitmap but a separate lazy property, so a view that uses both decodes
     * it twice.
     */
    private val godVideoBitmap by lazy {
        BitmapFactory.decodeResource(
            context.resources,
            R.drawable.ic_video
        )
    }
    private val longBitmap by lazy {
        BitmapFactory.decodeResource(
            context.resources,
            R.drawable.ic_long_image
        )
    }
    private val videoBitmap by lazy {
        BitmapFactory.decodeResource(
            context.resources,
            R.drawable.ic_video
        )
    }
    /**
     * Drawn by the Publish, ReviewPublish and SubReview video layouts, and used as the size box
     * for SubReview gif and long-image badges.
     */
    private val videoPublishBitmap by lazy {
        BitmapFactory.decodeResource(
            context.resources,
            R.drawable.video_type
        )
    }

    /**
     * Returns this view itself, typed as ImageView.
     */
    val imageView: ImageView
        get() = this

    companion object Factory {
        @JvmStatic
        fun create(context: Context): GridItemView = GridItemView(context)
    }
}
