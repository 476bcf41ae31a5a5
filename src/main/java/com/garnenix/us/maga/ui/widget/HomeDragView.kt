/*
 * Stacks the image entry (56dp, with 8dp below it) over the refresh button (44dp), both hidden
 * until the screen shows them, and reports taps on either to one listener. A drag moves the whole
 * view by translationY: onInterceptTouchEvent takes over from the children once the finger passes
 * the touch slop, onTouchEvent follows the finger, and clamp keeps the position within range.
 */
package com.garnenix.us.maga.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.config.HomeTopEntryConfig
import kotlin.math.abs

/**
 * The floating button of the home feed: a refresh button that spins until the feed has reloaded
 * and, when the config gives one, an image entry above it. It can be dragged up and down, and
 * always stays above the bottom limit, which keeps it clear of the bars shown at the bottom.
 */
class HomeDragView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    companion object {
        /**
         * Type 0: the refresh button was tapped; type 1: the image entry was tapped.
         */
        interface OnDragClickListener {
            fun onDragClick(type: Int)
        }
    }

    private val downEntryView = ImageView(context)
    private val refreshButton = ImageView(context)
    private var dragClickListener: OnDragClickListener? = null
    /**
     * In pixels; while it is 0 clamp only keeps the view from going below its resting place.
     */
    private var bottomLimit = 0
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Raw screen y is used because moving the view by translationY would shift view-local
     * coordinates under the finger.
     */
    private var downRawY = 0f
    private var downTranslationY = 0f
    /**
     * Set once a move passes the slop; while true the touch belongs to this view and not its
     * children.
     */
    private var dragging = false

    /**
     * One turn every 800 ms around the view's centre, repeated until clearAnimation stops it.
     */
    private val spin = RotateAnimation(
        0f, 360f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 800
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        downEntryView.scaleType = ImageView.ScaleType.FIT_CENTER
        downEntryView.visibility = View.GONE
        addView(downEntryView, LayoutParams(ActivityUtils.dp(56f), ActivityUtils.dp(56f)).apply {
            bottomMargin = ActivityUtils.dp(8f)
        })
        refreshButton.setImageResource(android.R.drawable.ic_popup_sync)
        refreshButton.scaleType = ImageView.ScaleType.CENTER
        refreshButton.visibility = View.GONE
        addView(refreshButton, LayoutParams(ActivityUtils.dp(44f), ActivityUtils.dp(44f)))
        refreshButton.setOnClickListener {
            it.startAnimation(spin)
            dragClickListener?.onDragClick(0)
        }
        downEntryView.setOnClickListener {
            dragClickListener?.onDragClick(1)
        }
    }

    fun setOnDragClickListener(listener: OnDragClickListener?) {
        dragClickListener = listener
    }

    /**
     * How far in pixels the view must stay above its place at the bottom.
     */
    fun setBottomLimit1(limit: Int) {
        bottomLimit = limit
        // The current position is clamped again under the new limit: at translationY 0 a limit of
        // 150 moves the view to -150.
        translationY = clamp(translationY)
    }

    fun showRefreshButton() {
        refreshButton.visibility = View.VISIBLE
    }

    fun hideRefreshButton() {
        refreshButton.clearAnimation()
        refreshButton.visibility = View.GONE
    }

    /**
     * The feed has reloaded: the refresh button stops spinning.
     */
    fun finishRefresh() {
        refreshButton.clearAnimation()
    }

    fun showDownEntry() {
        downEntryView.visibility = View.VISIBLE
    }

    fun hideDownEntry() {
        downEntryView.visibility = View.GONE
    }

    /**
     * The image entry has its picture: it fades in.
     */
    fun onDownEntryReady() {
        // Starts from fully transparent on every call, so it fades in again even if already shown.
        downEntryView.alpha = 0f
        downEntryView.animate().alpha(1f).setDuration(300).start()
    }

    fun setImageData(config: HomeTopEntryConfig) {
        // Glide loads config.img into the entry and ties the request to the lifecycle of the
        // screen holding this view.
        Glide.with(this).load(config.img).into(downEntryView)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // A tap that stays within the slop returns false, so the child still gets its click; a
        // longer move starts the drag.
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawY = ev.rawY
                downTranslationY = translationY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(ev.rawY - downRawY) > touchSlop) {
                    dragging = true
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // Reached only when no child took the down, for example on the space between the two
            // images.
            MotionEvent.ACTION_DOWN -> {
                downRawY = event.rawY
                downTranslationY = translationY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                dragging = true
                // Example: a drag starting at translationY -200 that moves the finger 50 px up
                // asks for -250, which clamp then bounds.
                translationY = clamp(downTranslationY + event.rawY - downRawY)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Keeps the view between the top of its parent and the bottom limit.
     */
    private fun clamp(y: Float): Float {
        // Example: with top 1500 and bottomLimit 200 the range is -1500 to -200, so 0 becomes -200
        // and -1800 becomes -1500; if top is below bottomLimit, the only value left is
        // -bottomLimit.
        val maxY = -bottomLimit.toFloat()
        val minY = -top.toFloat()
        return y.coerceAtMost(maxY).coerceAtLeast(minOf(minY, maxY))
    }
}
