/*
 * Provides top-level extension helpers that read colors, strings, drawables and display density
 * through the application context from AppContext. They convert between dp and px, clear
 * directories, hide the keyboard, build image spans for TextViews and member names, append items
 * to a FlowAdapter, and show toasts. None holds state; each call reads resources or the given view
 * at that moment. The short aliases and the ResourceUtils object only forward to these extensions,
 * so behaviour changes belong in the extensions.
 */
package com.garnenix.us.maga

import android.annotation.SuppressLint
import android.app.Activity
import unnamed.AppContext
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Px
import com.bumptech.glide.Glide
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.entity.Member
import com.xunzhijishu.ciyuanmao.R
import java.io.File
import org.json.JSONArray
import unnamed.FlowAdapter
import unnamed.PaddingImageSpan
import unnamed.ToastUtils

/**
 * Uses the theme-less Resources calls on the application context, not an Activity's theme.
 */
fun Int.getColorById() = AppContext.get().resources.getColor(this)

fun Int.getStringById(): String = AppContext.get().getString(this)

fun Int.getDrawableById() = AppContext.get().resources.getDrawable(this)

/**
 * Converts pixels to dp and truncates: 300 px at density 2.75 → 109.09 → 109.
 */
fun Int.pxToDp() =
    (this / AppContext.get().resources.displayMetrics.density).toInt()

/**
 * Removes only the direct children and never the directory itself. A missing path, a plain file or
 * an empty listing returns at once, and any exception is printed instead of thrown.
 */
fun File.deleteChildren() {
    kotlin.runCatching {
        if (!exists() || !isDirectory) return
        listFiles()?.let {
            if (it.isEmpty()) return
            for (child in it) {
                child.delete()
            }
        }
    }.onFailure(Throwable::printStackTrace)
}

/**
 * With no focused view, a new View is created only so that hideSoftInput gets a view.
 */
fun Activity.hideKeyboard() {
    this.hideSoftInput(currentFocus ?: View(this))
}

@SuppressLint("ServiceCast")
fun Context.hideSoftInput(view: View) {
    // The cast throws if the service is not an InputMethodManager.
    val imm: InputMethodManager =
        this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun String.openDeepLink(activity: Activity, requestCode: Int = -1, fromSource: String = "") {
    SchemeUtil.handleSchemeUri(activity, this, requestCode, fromSource)
}

/**
 * Non-distinct input, or input to an empty adapter, is appended as given. Otherwise items already
 * present (by equals, via indexOf) are dropped: existing [A, B] with [B, C] appends [C], or
 * inserts [C] at index 0 when head is true. Duplicates inside list itself are kept, and head
 * matters only on this distinct path.
 */
fun FlowAdapter.appendItems(
    list: Collection<Any>,
    distinct: Boolean,
    head: Boolean
) {
    when {
        list.isEmpty() -> return
        !distinct -> itemsAppend(list)

        this.list.isEmpty() -> itemsAppend(list)

        else -> {
            val distinctData = mutableListOf<Any?>()
            list.forEach {
                if (this.list.indexOf(it) < 0) {
                    distinctData.add(it)
                }
            }

            if (head) {
                itemInsert(0, distinctData)
            } else {
                itemsAppend(distinctData)
            }
        }
    }
}

/**
 * The receiver is unused, and the message is shown as a short toast.
 */
fun Any.logMessage(msg: String) {
    ToastUtils.showShortToast(msg)
}

val Any.TAG: String get() = javaClass.simpleName

/**
 * EmptyResultException shows only its message; every other throwable goes to ToastUtils.showError.
 */
fun Any.logThrowable(throwable: Throwable) {
    if (throwable is EmptyResultException) {
        ToastUtils.showShortToast(throwable.message)
    } else {
        ToastUtils.showError(throwable)
    }
}

/**
 * Puts each int into a new JSONArray in order; an empty input returns an empty JSONArray.
 */
fun IntArray.toJsonArray() = JSONArray().apply {
    if (this@toJsonArray.isEmpty()) return@apply
    this@toJsonArray.forEach {
        put(it)
    }
}

fun ImageView.loadImage(resId: Int) {
    Glide.with(context).load(resId).into(this)
}

fun ImageView.loadImageUrl(url: String) {
    Glide.with(context).load(url).into(this)
}

fun String.logSelf() {
    logMessage(this)
}

/**
 * Converts dp to px, rounding half up: 3 dp at density 1.5 → 4.5 + 0.5 → 5.
 */
val Float.dp get() = (this * AppContext.get().resources.displayMetrics.density + 0.5f).toInt()

val Int.dpToPxInt
    get() = (this * AppContext.get().resources.displayMetrics.density + 0.5f).toInt()

fun View.setPaddingTop(paddingTopPx: Int) {
    setPadding(paddingLeft, paddingTopPx, paddingRight, paddingBottom)
}

/**
 * Places the drawable as an image span over a no-break space prepended to the text. With
 * matchTextSize the height is 80% of the font's ascent-to-descent height, and the width keeps the
 * drawable's proportions. Example: a 50 px font gives a 40 px height, so a 60×30 drawable becomes
 * 80×40; a missing intrinsic size falls back to a square.
 */
fun TextView.setLeadingDrawable(
    resId: Int,
    matchTextSize: Boolean = false,
    rightPaddingDp: Int = 4,
    bottomPaddingDp: Int = 0,
    topPaddingDp: Float = 0F
) {
    val drawable = context.getDrawable(resId) ?: return
    if (matchTextSize) {
        val fitSize: Int = (paint.fontMetricsInt.run { descent - ascent } * 0.8f).toInt()
        drawable.setBounds(
            0, 0,
            ((drawable.intrinsicWidth.takeIf { it > 0 } ?: fitSize).toFloat() /
                    (drawable.intrinsicHeight.takeIf { it > 0 } ?: fitSize) * fitSize).toInt(),
            fitSize
        )
    } else {
        drawable.setBounds(
            0, 0,
            drawable.intrinsicWidth,
            drawable.intrinsicHeight
        )
    }
    val realDrawable = PaddingImageSpan(
        drawable,
        DynamicDrawableSpan.ALIGN_BASELINE
    )
    // The three paddings scale differently: top by Float.dp and right by Int.dpToPxInt, both
    // rounded with the app's density, while bottom is truncated using the system display metrics.
    realDrawable.setPadding(
        0,
        topPaddingDp.dp,
        rightPaddingDp.dpToPxInt,
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            bottomPaddingDp.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
    )
    // Calling toString drops any spans already in the text, and each call prepends one more
    // character.
    val valueText = text.toString()
    val ss = SpannableString("\u00a0$valueText")
    ss.setSpan(realDrawable, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(ss)
}

/**
 * Clears only the compound drawables; a span added by setLeadingDrawable is part of the text and
 * stays.
 */
fun TextView.clearCompoundDrawables() {
    setCompoundDrawables(null, null, null, null)
}

/**
 * A null name becomes empty. For official members (isOfficial == 1), a "#" is appended as the
 * character the medal image span draws over.
 */
fun buildMemberName(member: Member, context: Context, @Px leftPadding: Int = 0): CharSequence {
    val span = SpannableStringBuilder(member.name.orEmpty())
    if (member.isOfficial == 1) {
        span.append("#")
        span.setSpan(
            PaddingImageSpan(context, R.drawable.ic_medal_official).apply {
                // A leftPadding of 0 selects the default 4 dp from system metrics, so a zero left
                // padding cannot be requested.
                setPadding(
                    if (leftPadding == 0) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4f,
                        Resources.getSystem().displayMetrics
                    ).toInt() else leftPadding,
                    0,
                    0,
                    0,
                )
            },
            span.length - 1,
            span.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return span
}

// The helpers above under the names other callers use.
val Any.tag: String get() = TAG

fun TextView.drawable(resId: Int, matchTextSize: Boolean, rightPaddingDp: Int) =
    setLeadingDrawable(resId, matchTextSize, rightPaddingDp)

fun TextView.clearDrawable() = clearCompoundDrawables()

fun Any.toast(msg: String) = logMessage(msg)

fun Any.showError(throwable: Throwable) = logThrowable(throwable)


/**
 * Top-level forms of the string lookup and of the user id from MemberProfileManager.
 */
fun getString(id: Int): String = id.getStringById()

fun resString(id: Int): String = id.getStringById()

fun getUserId(): Long = MemberProfileManager.getUserId()

/**
 * The helpers above in the object form that most callers use.
 */
object ResourceUtils {
    fun getString(id: Int): String = id.getStringById()
    fun getStringById(id: Int): String = id.getStringById()
    fun string(id: Int): String = id.getStringById()
    fun getColor(id: Int): Int = id.getColorById()
    fun getColorById(id: Int): Int = id.getColorById()
    fun color(id: Int): Int = id.getColorById()
    fun getDrawable(id: Int): Drawable = id.getDrawableById()
    // These round half up, unlike ActivityUtils.dp, so the same dp value can differ by one pixel
    // between the two.
    fun dp(value: Float): Int = value.dp
    fun dp(value: Int): Int = value.dpToPxInt
    fun dpToPx(value: Float): Int = value.dp
    fun dpToPx(value: Int): Int = value.dpToPxInt
    fun dp2px(value: Float): Int = value.dp
    fun dp2px(value: Int): Int = value.dpToPxInt
    // toDpInt converts dp to pixels through dpToPxInt.
    fun toDpInt(value: Int): Int = value.dpToPxInt
    // Every name from here to getPageKey returns the receiver's simple class name.
    fun tagOf(any: Any): String = any.TAG
    fun getTag(any: Any): String = any.TAG
    fun tag(any: Any): String = any.TAG
    fun getClassSimpleName(any: Any): String = any.TAG
    fun logTag(any: Any): String = any.TAG
    fun getLogTag(any: Any): String = any.TAG
    fun scopeOf(any: Any): String = any.TAG
    fun getPageKey(any: Any): String = any.TAG
    // The one-argument forms call ToastUtils directly. The two-argument forms go through
    // logMessage, which ignores its receiver, so both show the same toast.
    fun showToast(msg: String) = ToastUtils.showShortToast(msg)
    fun showToast(any: Any, msg: String) = any.logMessage(msg)
    fun toast(msg: String) = ToastUtils.showShortToast(msg)
    fun toast(any: Any, msg: String) = any.logMessage(msg)
    fun showMessage(any: Any, msg: String) = any.logMessage(msg)
    // All five route through logThrowable, so an EmptyResultException shows only its message.
    fun showError(any: Any, throwable: Throwable) = any.logThrowable(throwable)
    fun handleError(any: Any, throwable: Throwable) = any.logThrowable(throwable)
    fun toastError(any: Any, throwable: Throwable) = any.logThrowable(throwable)
    fun reportError(any: Any, throwable: Throwable) = any.logThrowable(throwable)
    fun logThrowable(any: Any, throwable: Throwable) = any.logThrowable(throwable)
    fun hideKeyboard(activity: Activity) = activity.hideKeyboard()
    // release and releaseWindow only hide the keyboard.
    fun release(activity: Activity) = activity.hideKeyboard()
    fun releaseWindow(activity: Activity) = activity.hideKeyboard()
    // Uses openDeepLink's defaults: requestCode -1 and an empty source.
    fun openScheme(uri: String, activity: Activity) = uri.openDeepLink(activity)
    fun joinIds(ids: IntArray): JSONArray = ids.toJsonArray()
    fun formatMemberName(member: Member, context: Context): CharSequence = buildMemberName(member, context)
    // All three keep the directory and remove only its direct children.
    fun deleteDir(dir: File) = dir.deleteChildren()
    fun clearDirectory(dir: File) = dir.deleteChildren()
    fun cleanDirectory(dir: File) = dir.deleteChildren()
    // Only removes compound drawables.
    fun applyTextStyle(view: TextView) = view.clearCompoundDrawables()
    fun appendItems(adapter: FlowAdapter, list: Collection<Any>, distinct: Boolean, head: Boolean) =
        adapter.appendItems(list, distinct, head)
}
