package unnamed

import android.view.MotionEvent
import android.view.VelocityTracker

/**
 * VelocityHelper（速度计算辅助类）
 * 使用 [VelocityTracker] 实时计算手势滑动速度。
 * 在 [MotionEvent.ACTION_UP] 或 [MotionEvent.ACTION_CANCEL] 时结算最终速度并缓存。
 *
 * 使用方式：
 * ```
 * val helper = VelocityHelper()
 *
 * override fun onTouchEvent(event: MotionEvent): Boolean {
 *     helper.onMotionEvent(event)
 *     when (event.action) {
 *         MotionEvent.ACTION_UP,
 *         MotionEvent.ACTION_CANCEL -> {
 *             val vx = helper.getXVelocity()
 *             val vy = helper.getYVelocity()
 *             // 使用 vx / vy ...
 *         }
 *     }
 *     return true
 * }
 * ```
 */
class VelocityHelper {

    /** 速度追踪器实例 */
    var velocityTracker: VelocityTracker? = null

    /** 缓存的水平方向速度（单位：像素/毫秒），ACTION_UP 时最终稳定 */
    private var xVelocity: Float = 0f

    /** 缓存的垂直方向速度（单位：像素/毫秒），ACTION_UP 时最终稳定 */
    private var yVelocity: Float = 0f

    /**
     * 处理触摸事件，更新速度追踪
     *
     * @param ev 触摸事件
     */
    fun onMotionEvent(ev: MotionEvent) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        // Always non-null after the line above; this only narrows the type.
        val tracker = velocityTracker ?: return
        tracker.addMovement(ev)

        // Masking drops the pointer index, so ACTION_UP and ACTION_CANCEL match on multi-touch
        // events too.
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // 抬手或取消时计算速度并缓存
                tracker.computeCurrentVelocity(1) // 单位：像素/毫秒
                xVelocity = tracker.getXVelocity()
                yVelocity = tracker.getYVelocity()
                // The tracker is recycled after each gesture and a fresh one is obtained on the
                // next event; the cached velocities keep the last result.
                tracker.recycle()
                velocityTracker = null
            }
        }
    }

    /**
     * 获取水平方向速度
     *
     * @return 水平速度（像素/毫秒），ACTION_UP 后才有有效值
     */
    fun getXVelocity(): Float = xVelocity

    /**
     * 获取垂直方向速度
     *
     * @return 垂直速度（像素/毫秒），ACTION_UP 后才有有效值
     */
    fun getYVelocity(): Float = yVelocity
}
