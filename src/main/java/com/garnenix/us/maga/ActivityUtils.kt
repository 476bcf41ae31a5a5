/*
 * Collects helpers used across screens: list scrolling and refresh-layout control, SHA-256 hex
 * output, duration and aspect-ratio math for media cards, clipboard access, context-to-Activity
 * lookup, intent and URI hand-off, SharedPreferences lookup, and app-wide SmartRefreshLayout and
 * AppCompat setup. Everything lives in the companion object, so callers use ActivityUtils.name and
 * never need an instance. The lower half is aliases that only forward to the core functions, so
 * changing a core function changes every alias with it. initSmartRefresh sets static defaults
 * shared by every SmartRefreshLayout in the process.
 */
package com.garnenix.us.maga

import android.app.Activity
import unnamed.ActivityStackUtils
import unnamed.AppContext
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.melbezo.frodo.widget.lottie.FrodoRefreshHeader
import com.garnenix.us.maga.util.CommonUIUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Formatter
import java.util.Locale
import java.util.regex.Pattern
import unnamed.DebugLogUtil
import unnamed.LoadingFooterView
import unnamed.Logger
import com.scwang.smart.refresh.layout.api.RefreshLayout
import androidx.appcompat.app.AppCompatDelegate

/**
 * Declares no instance members; every function is in the companion below and is called as
 * ActivityUtils.name.
 */
class ActivityUtils {

    /**
     * Can also be reached as ActivityUtils.RefreshActions, its declared name; its fields are fixed
     * values, so every caller sees the same bounds.
     */
    companion object RefreshActions {

        // The other names callers reach this object by.
        val mediaFormatter get() = this
        val refreshActions get() = this
        val helpers get() = this
        val instance get() = this

        /** 最小宽高比（宽/高）。 */
        private val minAspectRatio: Float = 1.0f

        /** 最大宽高比（宽/高）。 */
        private val maxAspectRatio: Float = 2.0f

        /** 默认宽高比。 */
        private val defaultAspectRatio = 1.0f

        fun setDelay(mills: Long = 50) {}
        /**
         * Feed list defaults: a row updated in place (a like, a count) is redrawn without the change
         * animation, so it does not flash.
         */
        fun setup(recyclerView: RecyclerView) {
            (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        /**
         * Jumps with no animation, after the same adapter, layout and range checks as
         * scrollToPositionSmooth.
         */
        fun scrollToPosition(recyclerView: RecyclerView, position: Int) {
            scrollToPositionSmooth(recyclerView, position, smooth = false)
        }

        fun scrollToPositionSmooth(
            recyclerView: RecyclerView,
            position: Int,
            smooth: Boolean
        ) {
            // Nothing can scroll without an adapter, and no scroll is attempted while
            // isComputingLayout() reports true.
            if (recyclerView.adapter == null || recyclerView.isComputingLayout()) {
                return
            }
            val layoutManager = recyclerView.layoutManager
            // 只处理 LinearLayoutManager
            if (layoutManager !is LinearLayoutManager) {
                // Other layout managers get the raw position through scrollToPosition, without the range check
                // below.
                recyclerView.scrollToPosition(position)
                return
            }
            val adapter = recyclerView.adapter
            // The adapter was checked for null at the top, and the !! relies on that check.
            // Out-of-range positions are dropped without scrolling: with itemCount 10, both 10 and
            // -1 return here.
            if (position < 0 || position >= adapter!!.itemCount) return
            // smoothScrollToPosition is given a null RecyclerView.State.
            if (smooth) layoutManager.smoothScrollToPosition(recyclerView, null, position)
            else layoutManager.scrollToPosition(position)
        }

        /**
         * Hashes the string's bytes, which Kotlin's toByteArray encodes as UTF-8, and returns 64
         * lowercase hex characters. Null input gives null, and any Throwable from the digest step
         * also gives null.
         */
        fun sha256Hex(strSrc: String?): String? {
            if (strSrc == null) return null
            val bt = strSrc.toByteArray()
            return try {
                val md = MessageDigest.getInstance("SHA-256")
                md.update(bt)
                bytesToHex(md.digest())
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Formats a span as mm:ss, or as h:mm:ss once it reaches an hour, and drops the part below
         * a second. Example: 3,725,000 ms → 3725 s → 1 h, 2 min, 5 s → "1:02:05"; 65,000 ms →
         * "01:05".
         */
        fun formatDuration(timeMs: Long): String {
            // Zero, negative, and anything of 24 hours (86,400,000 ms) or more all show as
            // "00:00". The product is computed in Int and fits.
            if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
                return "00:00"
            }
            val totalSeconds = timeMs / 1000
            val seconds = (totalSeconds % 60).toInt()
            val minutes = (totalSeconds / 60 % 60).toInt()
            val hours = (totalSeconds / 3600).toInt()
            val mFormatBuilder = StringBuilder()
            // The formatter uses Locale.getDefault(), so the digits follow the device locale.
            val mFormatter = Formatter(
                mFormatBuilder, Locale.getDefault()
            )
            val timeFormat: String = if (hours > 0) {
                mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
            } else {
                mFormatter.format("%02d:%02d", minutes, seconds).toString()
            }
            return timeFormat
        }

        /**
         * Each byte is masked with 0xFF so negatives read as 0..255 (-1 → 255 → "ff"). A single
         * hex digit gets a leading zero (0x0F → "0f"), so every byte yields exactly two lowercase
         * characters.
         */
        fun bytesToHex(byteArray: ByteArray): String {
            val sb = StringBuilder()
            for (aByte in byteArray) {
                val intAByte = aByte.toInt() and 0xFF
                val hex = Integer.toHexString(intAByte)
                if (hex.length == 1) {
                    sb.append("0").append(hex)
                } else {
                    sb.append(hex)
                }
            }
            return sb.toString()
        }

        /**
         * Returns {width in px, second value}; the second value is 1 for square or wide ratios and
         * 2 for tall ones. Example with a 1080 px short side at density 3 and isBigSize true: 102
         * dp → 306 px, so totalWidth is 774; ratio 1 → {387, 1}; ratio 1.5 → {515, 1}; ratio 0.5 →
         * {515, 2}.
         */
        fun calculateCardSize(isBigSize: Boolean, wHRatio: Float): IntArray {
            // 可用宽度：屏幕短边减去 102 或 74 dp
            val totalWidth =
                CommonUIUtils.shortSide - (if (isBigSize) 102 else 74).dpToPxInt
            val widthHeightSpec = intArrayOf(0, 0)
            // A NaN ratio matches none of the three branches, so the array stays {0, 0}.
            if (wHRatio == 1f) {
//                宽高比为1:1
                widthHeightSpec[0] = totalWidth / 2
                widthHeightSpec[1] = 1
            } else if (wHRatio > 1f) {
//                宽大于高
                widthHeightSpec[0] = totalWidth * 2 / 3 - 1
                widthHeightSpec[1] = 1
            } else if (wHRatio < 1f) {
//                宽小于高
                widthHeightSpec[0] = totalWidth * 2 / 3 - 1
                widthHeightSpec[1] = 2
            }
            return widthHeightSpec
        }

        /**
         * Ends whichever gesture is active. Refreshing ends only the refresh, Loading ends only
         * load-more, and any other state calls both. A null layout is ignored.
         */
        fun finishRefreshOrLoad(refreshLayout: RefreshLayout?) {
            if (refreshLayout != null) {
                if (refreshLayout.state == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh()
                } else if (refreshLayout.state == RefreshState.Loading) {
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }
            }
        }

        /**
         * Uses the application context from AppContext, so no Activity is needed. The clip is
         * labelled "text", and if the service is not a ClipboardManager nothing is copied.
         */
        fun copyToClipboard(text: String) {
            // 获取剪贴板管理器
            val clipboard =
                AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE)
            if (clipboard is ClipboardManager) {
                // 创建剪贴板数据
                val clip = ClipData.newPlainText("text", text)
                // 设置到剪贴板
                clipboard.setPrimaryClip(clip)
            }
        }

        /**
         * Unwraps at most one ContextWrapper level. An Activity wrapped twice, or any other
         * context, yields null.
         */
        fun getActivity(context: Context?): Activity? {
            if (context == null) {
                return null
            } else if (context is Activity) {
                return context
            } else if (context is ContextWrapper) {
                val baseContext = context.baseContext
                if (baseContext is Activity) {
                    return baseContext
                }
            }
            return null
        }

        /**
         * Acts only on ACTION_VIEW intents; a null intent or any other action passes through
         * untouched.
         */
        fun handleDeepLink(context: Context, intent: Intent?): Boolean {
            try {
                if (intent != null) {
                    when (intent.action) {
                        Intent.ACTION_VIEW -> {
                            val uri = intent.data

                            // 清空 intent 中的 data
                            intent.data = null

                            if (uri != null) {
                                // The whole URI string is URL-decoded and then reparsed before
                                // logging. A malformed escape such as a lone % throws
                                // IllegalArgumentException, and the catch below logs it.
                                val originUri = URLDecoder.decode(uri.toString(), "UTF-8")
                                val data = Uri.parse(originUri)
                                Logger.log(
                                    "dispatchDeepLink",
                                    "host:${data.host}  path:${data.encodedPath}   query:${data.encodedQuery}"
                                )
                                getActivity(context)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                DebugLogUtil.e("deeplink", e.message)
            }

            return false
        }


        /**
         * Does nothing when the intent or its data is null. Otherwise it forwards the URI text to
         * openUri with that function's defaults.
         */
        fun handleIntentData(activity: Activity, intent: Intent?) {
            intent?.data?.let {
                openUri(activity, it.toString())
            }
        }

        /**
         * The defaults, -1 and "", are passed unchanged to SchemeUtil.handleSchemeUri.
         */
        fun openUri(
            activity: Activity,
            uriInfo: String?,
            requestCode: Int = -1,
            fromSource: String = ""
        ): Unit {
            SchemeUtil.handleSchemeUri(activity, uriInfo, requestCode, fromSource)
        }

        /**
         * Returns dp × screen density as an unrounded float; 10 dp at density 2.75 gives 27.5.
         */
        fun dpToPx(value: Float): Float {
            val metrics = AppContext.get().resources.displayMetrics
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value, metrics
            )
        }

        /**
         * Linear interpolation with no clamping: fraction 0.25 from 100 to 200 gives 125, and
         * fraction 1.5 gives 250.
         */
        fun lerp(fraction: Float, startValue: Float, endValue: Float): Float =
            startValue + (endValue - startValue) * fraction

        /**
         * Width over height, held between minAspectRatio (1.0) and 2.4. A zero or negative side
         * leaves the ratio at 1. Examples: 1920×1080 → 1.78; 3000×1000 → 2.4; 720×1280 → 0.5625 →
         * 1.0.
         */
        fun clampAspectRatioDefault(width: Int, height: Int): Float {
            var ratio = 1f
            if (height > 0 && width > 0) {
                ratio = width * 1f / height
            }
            val minValue = getMinAspectRatio()
            return if (ratio < minValue) {
                minValue
            } else if (ratio < 2.4f) {
                ratio
            } else {
                2.4f
            }
        }

        /**
         * Same ratio, but the floor is scaleType (default 0.66) and the ceiling is maxAspectRatio
         * (2.0). Examples: 720×1280 → 0.5625 → 0.66; 3000×1000 → 3.0 → 2.0; 1600×1000 → 1.6
         * unchanged. With all defaults the result is 1.
         */
        fun clampAspectRatio(
            width: Int = 0,
            height: Int = 0, scaleType: Float = 0.66f
        ): Float {
            var ratio = 1f
            if (height > 0 && width > 0) {
                ratio = width * 1f / height
            }
            val maxValue = getMaxAspectRatio()
            return if (ratio < scaleType) {
                scaleType
            } else if (ratio < maxValue) {
                ratio
            } else {
                maxValue
            }
        }

        // 宽高比限制在 9:16 到 2.4 之间
        fun adjustAspectRatio(width: Int, height: Int): Float {
            var ratio = 1f
            if (height > 0 && width > 0) {
                ratio = 1f * width / height
            }
            // Only ratios past the bounds are moved: 4000×1000 → 4.0 → 2.4 and 400×1000 → 0.4 →
            // 0.5625. Ratios such as 0.8 or 1.5 come back unchanged, and a zero side gives 1.
            if (ratio == getMinAspectRatio()) {
                ratio = getMinAspectRatio()
            } else if (ratio > getMinAspectRatio() && ratio > 2.4f) {
                ratio = 2.4f
            } else if (ratio < getMinAspectRatio() && ratio < 9 / 16f) {
                ratio = 9 / 16f
            }
            return ratio
        }

        /**
         * MagaApp 文件SharedPreferences存储
         */
        fun getSharedPreferences(type: MagaSharedPreferences): SharedPreferences =
            PreferenceStore.get(type.name)

        /**
         * With diffByUser the file name is the user id, an underscore and the enum name (user 42 →
         * "42_" + name), giving each account its own file. Otherwise it is the same shared file as
         * getSharedPreferences.
         */
        fun getUserSharedPreferences(
            type: MagaSharedPreferences,
            diffByUser: Boolean
        ): SharedPreferences = if (diffByUser) {
            PreferenceStore.get(
                "${MemberProfileManager.getUserId()}_${type.name}"
            )
        } else {
            PreferenceStore.get(type.name)
        }

        fun getMinAspectRatio() = minAspectRatio

        fun getMaxAspectRatio() = maxAspectRatio

        /**
         * Refresh and load-more both start disabled in these defaults, so each screen must enable
         * the ones it uses. Header and footer views are built from the two creators below.
         */
        fun initSmartRefresh() {
            // 设置全局的刷新初始化
            SmartRefreshLayout.setDefaultRefreshInitializer { _, refresh ->
                //刷新时下拉距离
                refresh.setHeaderMaxDragRate(2F)
                //加载时上拉距离
                refresh.setFooterMaxDragRate(2F)
                //回弹时长
                refresh.setReboundDuration(350)

                //在刷新的时候禁止列表的操作。
                refresh.setDisableContentWhenRefresh(true)
                //关闭加载更多的功能。
                refresh.setEnableLoadMore(false)
                //关闭刷新的功能。
                refresh.setEnableRefresh(false)
                //开启自动加载功能
                refresh.setEnableAutoLoadMore(true)
                // After a load finishes the content may keep scrolling, and the list can be
                // dragged past its edges even while refresh is off.
                refresh.setEnableScrollContentWhenLoaded(true)
                refresh.setEnableOverScrollDrag(true)
            }
            // 设置全局的Header构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
                FrodoRefreshHeader(context, FrodoRefreshHeader.AnimationMode.LOTTIE)
            }
            // 设置全局的Footer构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
                LoadingFooterView(context)
            }
            // Chooses the AppCompat default night mode by API level, with Q and later taking one
            // value and older versions the other.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppCompatDelegate.setDefaultNightMode(-1)
            } else {
                AppCompatDelegate.setDefaultNightMode(3)
            }
            // Lets AppCompat load vector drawables from resources on older platforms.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Every lookup alias from here down returns the same Activity as
         * ActivityStackUtils.findActivity.
         */
        fun findActivity(context: Context?): Activity? = ActivityStackUtils.findActivity(context)
        fun find(context: Context?): Activity? = findActivity(context)
        fun findRunningActivity(context: Context?): Activity? = findActivity(context)
        fun findFragmentActivity(context: Context?): Activity? = findActivity(context)
        fun findTopActivity(context: Context?): Activity? = findActivity(context)
        fun getTopActivity(context: Context?): Activity? = findActivity(context)
        fun getCurrentActivity(context: Context?): Activity? = findActivity(context)
        fun getResumedActivity(context: Context?): Activity? = findActivity(context)
        fun getRunning(context: Context?): Activity? = findActivity(context)
        fun getTopAction(context: Context?): Activity? = findActivity(context)
        fun getHostActivity(context: Context?): Activity? = findActivity(context)
        fun getValidActivity(context: Context?): Activity? = findActivity(context)
        fun currentTask(context: Context?): Activity? = findActivity(context)

        /**
         * isTopActivity and isLaunching both return ActivityStackUtils.isLaunchBlocked for the
         * same arguments.
         */
        fun isTopActivity(context: Context, target: Class<out Any>) = ActivityStackUtils.isLaunchBlocked(context, target)
        fun isLaunching(context: Context, target: Class<out Any>) = ActivityStackUtils.isLaunchBlocked(context, target)

        /**
         * Starts intent; false when no activity can handle it.
         */
        fun tryStartActivity(context: Context, intent: Intent): Boolean = try {
            // Only ActivityNotFoundException becomes false; other exceptions, such as
            // SecurityException, reach the caller.
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }

        /**
         * All four return the shared file, never the per-user one.
         */
        fun getPreferences(type: MagaSharedPreferences): SharedPreferences = getSharedPreferences(type)
        fun getPrefs(type: MagaSharedPreferences): SharedPreferences = getSharedPreferences(type)
        fun prefs(type: MagaSharedPreferences): SharedPreferences = getSharedPreferences(type)
        fun sharedPreferences(type: MagaSharedPreferences): SharedPreferences = getSharedPreferences(type)

        /**
         * Each alias runs finishRefreshOrLoad, so every one of them, onLoadMoreStarted included,
         * ends whatever refresh or load is in progress.
         */
        fun finishRefresh(refreshLayout: RefreshLayout?) = finishRefreshOrLoad(refreshLayout)
        fun finishLoading(refreshLayout: RefreshLayout?) = finishRefreshOrLoad(refreshLayout)
        fun finish(refreshLayout: RefreshLayout?) = finishRefreshOrLoad(refreshLayout)
        fun resetRefreshLayout(refreshLayout: RefreshLayout?) = finishRefreshOrLoad(refreshLayout)
        fun onLoadMoreStarted(refreshLayout: RefreshLayout?) = finishRefreshOrLoad(refreshLayout)

        fun scrollTo(recyclerView: RecyclerView, position: Int, smooth: Boolean = false) =
            scrollToPositionSmooth(recyclerView, position, smooth)

        fun recordUserAction() = setDelay()
        fun onUserAction() = setDelay()

        /**
         * These truncate toward zero (4.5 px → 4), while the Float.dp and Int.dpToPxInt extensions
         * add 0.5 first (→ 5).
         */
        fun dp(value: Float): Int = dpToPx(value).toInt()
        fun dp(value: Int): Int = dpToPx(value.toFloat()).toInt()
        fun dpToPxFloat(value: Float): Float = dpToPx(value)

        /**
         * calcAspectRatio uses the 0.66–2.0 bounds, videoAspectRatio the 0.5625–2.4 pull-in, and
         * gifAspectRatio the 1.0–2.4 bounds.
         */
        fun calcAspectRatio(width: Int, height: Int): Float = clampAspectRatio(width, height)
        fun videoAspectRatio(width: Int, height: Int): Float = adjustAspectRatio(width, height)
        fun gifAspectRatio(width: Int, height: Int): Float = clampAspectRatioDefault(width, height)
        fun computeFrameSize(isBigSize: Boolean, wHRatio: Float): IntArray = calculateCardSize(isBigSize, wHRatio)
        fun calcSize(isBigSize: Boolean, wHRatio: Float): IntArray = calculateCardSize(isBigSize, wHRatio)

        /**
         * Both return the SHA-256 hex digest from sha256Hex, and null for null input.
         */
        fun encrypt(password: String?): String? = sha256Hex(password)
        fun encryptPassword(password: String?): String? = sha256Hex(password)
        fun isEmailValid(email: String?): Boolean = isValidEmail(email)

        fun handleLaunchIntent(activity: Activity, intent: Intent?) = handleIntentData(activity, intent)
        fun init() = initSmartRefresh()

        fun isValidEmail(email: String?): Boolean {
            if (email.isNullOrEmpty()) return false
            val check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"
            val regex = Pattern.compile(check)
            val matcher = regex.matcher(email)
            return matcher.matches()
        }
    }
}
