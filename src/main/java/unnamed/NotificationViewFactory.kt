/*
 * Builds RemoteViews for the collapsed and expanded forms of a push notification from a message,
 * title, text and optional bitmap. Each builder first chooses a layout. Messages of type 2 have
 * their own layout set. The choice then depends on whether the SDK is below Android 12, on
 * custom-layout support and, for type 2 below 12, on the image's aspect ratio. On 12 and up it
 * depends on bitmap presence and, in some branches, MIUI. After choosing, each builder toggles the
 * image, cover and go views by bitmap presence and then sets the title and subdes text.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import cn.melsania.push.PushMessage

import com.xunzhijishu.ciyuanmao.R

object NotificationViewFactory {

    /**
     * Returns null for a null context or message; otherwise every branch assigns a layout before
     * the non-null assertions, so a RemoteViews is returned.
     */
    fun buildSmallView(context: Context?, msg: PushMessage?, title: String?, text: String?, bitmap: Bitmap?): RemoteViews? {
        if (context == null) {
            return null
        }

        var notifyRemoteView: RemoteViews? = null

        msg?.let {
            if (2 == it.type) {
                // --- 决策点 1: 判断图片宽高比 ---
                var scale = 2.0f
                bitmap?.let { bmp ->
                    scale = (1.0 * bmp.width / bmp.height).toFloat()
                }

                val version = Build.VERSION.SDK_INT

                // Android 12+ (S) 相关的逻辑
                if (version < Build.VERSION_CODES.S) {
                    // Android 12 以下
                    if (isCustomLayoutSupported()) {
                        // Below Android 12 on custom-supported devices, the aspect ratio picks
                        // between the square and the regular layout.
                        notifyRemoteView = if (isNarrowAspect(scale)) {
                            // 窄图模式
                            RemoteViews(context.packageName, R.layout.content_push_square_remoteview)
                        } else {
                            // 宽图模式
                            RemoteViews(context.packageName, R.layout.content_push_remoteview)
                        }
                    } else {
                        // Devices without custom-layout support get the _normal variants of the
                        // same two shapes.
                        notifyRemoteView = if (isNarrowAspect(scale)) {
                            // 普通窄图模式
                            RemoteViews(context.packageName, R.layout.content_push_square_remoteview_normal)
                        } else {
                            // 普通宽图模式
                            RemoteViews(context.packageName, R.layout.content_push_remoteview_normal)
                        }
                    }
                } else {
                    // Android 12+ (S+)
                    if (bitmap != null) {
                        // On 12 and up the aspect ratio is ignored; the layout depends only on
                        // bitmap presence and on DeviceUtils.isMiui.
                        notifyRemoteView = if (DeviceUtils.isMiui()) {
                            RemoteViews(context.packageName, R.layout.content_push_remoteview_snamll_has_image_12_mi_ui)
                        } else {
                            RemoteViews(context.packageName, R.layout.content_push_remoteview_snamll_has_image_12)
                        }
                    } else {
                        // 无图降级
                        notifyRemoteView = if (DeviceUtils.isMiui()) {
                            RemoteViews(context.packageName, R.layout.content_push_remoteview_snamll_no_image_12_mi_ui)
                        } else {
                            RemoteViews(context.packageName, R.layout.content_push_remoteview_snamll_no_image_12)
                        }
                    }
                }

                // --- 决策点 3: 设置图片源 (setImageViewBitmap) ---
                try {
                    // With no bitmap the image and cover are hidden and go is shown, but on 12 and
                    // up go is hidden again straight after. Any Throwable in this block is
                    // swallowed, so the view keeps whatever settings were applied before the
                    // failure.
                    if (bitmap == null) {
                        DebugLogUtil.e("NotificationRemoteView", "no img")
                        notifyRemoteView!!.setViewVisibility(R.id.image_big, View.GONE)
                        notifyRemoteView!!.setViewVisibility(R.id.image_big_cover, View.GONE)
                        notifyRemoteView!!.setViewVisibility(R.id.go, View.VISIBLE)

                        // Android 12+ 上隐藏 go
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            notifyRemoteView!!.setViewVisibility(R.id.go, View.GONE)
                        }
                    } else {
                        DebugLogUtil.e("NotificationRemoteView", "has img")
                        notifyRemoteView!!.setImageViewBitmap(R.id.image_big, bitmap)
                        notifyRemoteView!!.setViewVisibility(R.id.image_big, View.VISIBLE)
                        notifyRemoteView!!.setViewVisibility(R.id.image_big_cover, View.VISIBLE)
                        notifyRemoteView!!.setViewVisibility(R.id.go, View.GONE)
                    }
                } catch (e: Throwable) {

                }

            } else {
                // 2 != msgType
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    // Android 12 以下
                    notifyRemoteView = if (isCustomLayoutSupported()) {
                        // Below 12, other message types ignore aspect ratio and MIUI and choose
                        // only by custom-layout support. On 12 and up they reuse the type-2 small
                        // layouts but have no MIUI variants.
                        RemoteViews(context.packageName, R.layout.other_push_remoteview)
                    } else {
                        RemoteViews(context.packageName, R.layout.other_push_remoteview_normal)
                    }
                } else {
                    // Android 12+ (S+)
                    notifyRemoteView = if (bitmap != null) {
                        RemoteViews(context.packageName, R.layout.content_push_remoteview_snamll_has_image_12)
                    } else {
                        RemoteViews(context.packageName, R.layout.content_push_remoteview_snamll_no_image_12)
                    }
                }

                // --- 决策点 3: 设置图片源 (setImageViewBitmap) ---
                try {
                    // Only the image and cover are toggled for other types; go is left as the
                    // layout defines it.
                    if (bitmap == null) {
                        notifyRemoteView!!.setViewVisibility(R.id.image_big, View.GONE)
                        notifyRemoteView!!.setViewVisibility(R.id.image_big_cover, View.GONE)
                    } else {
                        notifyRemoteView!!.setImageViewBitmap(R.id.image_big, bitmap)
                        notifyRemoteView!!.setViewVisibility(R.id.image_big, View.VISIBLE)
                        notifyRemoteView!!.setViewVisibility(R.id.image_big_cover, View.VISIBLE)
                    }
                } catch (e: Throwable) {

                }
            }

            // Text is set after the image handling in both branches and outside any try, so an
            // exception here reaches the caller.
            notifyRemoteView!!.setTextViewText(R.id.title, title)
            notifyRemoteView!!.setTextViewText(R.id.subdes, text)
        }

        return notifyRemoteView
    }

    /**
     * Follows the same decisions as buildSmallView but with expanded layouts; here title and text
     * are non-null parameters.
     */
    fun buildExpandedView(context: Context?, msg: PushMessage?, title: String, text: String, bitmap: Bitmap?): RemoteViews? {
        if (context == null) {
            return null
        }

        var notifyRemoteViewBig: RemoteViews? = null

        msg?.let {
            if (2 == it.type) {
                // --- 决策点 1: 判断图片宽高比 ---
                var scale = 2.0f
                bitmap?.let { bmp ->
                    scale = (1.0 * bmp.width / bmp.height).toFloat()
                }

                val version = Build.VERSION.SDK_INT

                // Android 12+ (S) 相关的逻辑
                if (version < Build.VERSION_CODES.S) {
                    // Android 12 以下
                    if (isCustomLayoutSupported()) {
                        notifyRemoteViewBig = if (isNarrowAspect(scale)) {
                            // 窄图模式
                            RemoteViews(context.packageName, R.layout.content_push_square_remoteview)
                        } else {
                            // 宽图模式
                            RemoteViews(context.packageName, R.layout.content_push_remoteview)
                        }
                    } else {
                        notifyRemoteViewBig = if (isNarrowAspect(scale)) {
                            // 普通窄图模式
                            RemoteViews(context.packageName, R.layout.content_push_square_remoteview_normal)
                        } else {
                            // 普通宽图模式
                            RemoteViews(context.packageName, R.layout.content_push_remoteview_normal)
                        }
                    }
                } else {
                    // Android 12+ (S+)
                    if (bitmap != null) {
                        // With a bitmap on 12 and up there is a single layout for MIUI and other
                        // devices; only the imageless case has a MIUI variant.
                        notifyRemoteViewBig = RemoteViews(context.packageName, R.layout.content_push_remoteview_big_has_image_12)
                    } else {
                        // 无图降级（展开态 MIUI 特供布局）
                        notifyRemoteViewBig = if (DeviceUtils.isMiui()) {
                            RemoteViews(context.packageName, R.layout.content_push_remoteview_big_no_image_12_mi_ui)
                        } else {
                            RemoteViews(context.packageName, R.layout.content_push_remoteview_big_no_image_12)
                        }
                    }
                }

                // --- 决策点 3: 设置图片源 (setImageViewBitmap) ---
                try {
                    // Unlike the collapsed view, go stays visible here at every SDK level when
                    // there is no bitmap.
                    if (bitmap == null) {
                        DebugLogUtil.e("NotificationRemoteView", "no img expanded")
                        notifyRemoteViewBig!!.setViewVisibility(R.id.image_big, View.GONE)
                        notifyRemoteViewBig!!.setViewVisibility(R.id.image_big_cover, View.GONE)
                        notifyRemoteViewBig!!.setViewVisibility(R.id.go, View.VISIBLE)

                    } else {
                        DebugLogUtil.e("NotificationRemoteView", "has img expanded")
                        notifyRemoteViewBig!!.setImageViewBitmap(R.id.image_big, bitmap)
                        notifyRemoteViewBig!!.setViewVisibility(R.id.image_big, View.VISIBLE)
                        notifyRemoteViewBig!!.setViewVisibility(R.id.image_big_cover, View.VISIBLE)
                        notifyRemoteViewBig!!.setViewVisibility(R.id.go, View.GONE)
                    }
                } catch (e: Throwable) {

                }

            } else {
                // 2 != msgType
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    // Android 12 以下
                    notifyRemoteViewBig = if (isCustomLayoutSupported()) {
                        // Below 12, other message types use the expanded variants of the
                        // other_push layouts.
                        RemoteViews(context.packageName, R.layout.other_push_expanded_remoteview)
                    } else {
                        RemoteViews(context.packageName, R.layout.other_push_expanded_remoteview_normal)
                    }
                } else {
                    // Android 12+ (S+)
                    notifyRemoteViewBig = if (bitmap != null) {
                        RemoteViews(context.packageName, R.layout.content_push_remoteview_big_has_image_12)
                    } else {
                        RemoteViews(context.packageName, R.layout.content_push_remoteview_big_no_image_12)
                    }
                }

                // --- 决策点 3: 设置图片源 (setImageViewBitmap) ---
                if (bitmap == null) {
                    // This image toggling has no try block, unlike the other three, so an
                    // exception here propagates to the caller.
                    notifyRemoteViewBig!!.setViewVisibility(R.id.image_big, View.GONE)
                    notifyRemoteViewBig!!.setViewVisibility(R.id.image_big_cover, View.GONE)
                } else {
                    notifyRemoteViewBig!!.setImageViewBitmap(R.id.image_big, bitmap)
                    notifyRemoteViewBig!!.setViewVisibility(R.id.image_big, View.VISIBLE)
                    notifyRemoteViewBig!!.setViewVisibility(R.id.image_big_cover, View.VISIBLE)
                }
            }

            // Both text fields are applied on every path once a layout exists.
            notifyRemoteViewBig!!.setTextViewText(R.id.title, title)
            notifyRemoteViewBig!!.setTextViewText(R.id.subdes, text)
        }

        return notifyRemoteViewBig
    }

    /**
     * Custom layouts require DeviceUtils.isMainlandRom to be true and the device to run Android
     * 8.0 (O) or later.
     */
    fun isCustomLayoutSupported(): Boolean {
        return DeviceUtils.isMainlandRom() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    /**
     * Width over height below 1.5 counts as narrow: 600×500 gives 1.2 and is narrow, while exactly
     * 1.5 or anything wider is not.
     */
    fun isNarrowAspect(aspectRatio: Float): Boolean {
        return aspectRatio < 1.5f
    }

}
