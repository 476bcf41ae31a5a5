/*
 * Holds the current splash ad only weakly, so the holder doesn't keep it alive, along with a
 * loaded flag shared process-wide.
 */
package unnamed

import android.os.Handler
import java.lang.ref.WeakReference

/**
 * 开屏广告处理：
 */
object ScreenAdHolder {

    var screenAdRef: WeakReference<ScreenAd>? = null
    var screenAdLoaded = false


    /**
     * 移除开屏广告
     */
    @JvmStatic
    fun clearScreenAd() {
        screenAdRef?.clear()
        screenAdRef = null
        screenAdLoaded = false
    }


    /**
     * 设置开屏广告
     *
     * @param screenShowAd 开屏广告配置
     */
    @JvmStatic
    fun setScreenAd(screenShowAd: ScreenAd?) {
        // Passing null clears the old reference; unlike clearScreenAd, the loaded flag stays as it
        // is.
        screenAdRef = if (screenShowAd == null) {
            screenAdRef?.clear()
            null
        } else {
            WeakReference<ScreenAd>(screenShowAd)
        }
    }

    /**
     * 移除挂载的消息
     */
    @JvmStatic
    fun cancelPendingMessages(handler: Handler?) {
        // Null handlers are ignored; each of the three codes is removed separately.
        handler?.removeMessages(100010)
        handler?.removeMessages(100011)
        handler?.removeMessages(100012)
    }

}
