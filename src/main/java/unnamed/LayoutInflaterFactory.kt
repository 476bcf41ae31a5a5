/*
 * Acts as a LayoutInflater.Factory2 whose two onCreateView overloads both route into createView,
 * the three-argument one with a null parent. createView first builds a themed context via
 * wrapContextWithTheme. Once the emoji font is loaded, it swaps text and edit-text tags for
 * CustomView or EmojiEditText. Every other tag, and every tag before loading, goes to the
 * subclass's createCustomView.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.TintContextWrapper
import androidx.appcompat.widget.VectorEnabledTintResources
import com.vanniktech.emoji.EmojiEditText
import com.xunzhijishu.ciyuanmao.R

abstract class LayoutInflaterFactory() : LayoutInflater.Factory2 {

    @SuppressLint("RestrictedApi", "ObsoleteSdkInt")
    fun createView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        var resultContext = wrapContextWithTheme(
            context,
            attrs,
            false,
            true
        )
        // When AppCompat's vector tint resources apply, resultContext is replaced by a
        // TintContextWrapper over the incoming context.
        if (VectorEnabledTintResources.shouldBeUsed()) {
            resultContext = TintContextWrapper.wrap(context)
        }

        if (EmojiFontLoader.isLoaded()) {
            when (name) {
                "AppCompatTextView" -> return CustomView(context, attrs)
                "TextView" -> return CustomView(context, attrs)
                "EditText" -> return EmojiEditText(context, attrs)
                "AppCompatEditText" -> return EmojiEditText(context, attrs)
                else -> {
                    return createCustomView(parent, name, resultContext, attrs)
                }
            }
        } else {
            return createCustomView(parent, name, resultContext, attrs)
        }
    }

    fun wrapContextWithTheme(context: Context, attrs: AttributeSet, useAndroidTheme: Boolean, useAppTheme: Boolean): Context {
        var context = context
        // Index 0 is read only with useAndroidTheme, and index 4, the legacy fallback, only with
        // useAppTheme and when nothing was found yet. createView passes false, true, so only the
        // fallback runs.
        val array = context.obtainStyledAttributes(attrs, R.styleable.View, 0, 0)
        var themeId = 0
        if (useAndroidTheme) {
            themeId = array.getResourceId(
                0, 0)
        }
        if (useAppTheme) {
            if (themeId == 0) {
                // ...if that didn't work, try reading app:theme (for legacy
                // reasons) if enabled
                themeId = array.getResourceId(
                    4, 0)
                if (themeId != 0) {
                    Log.i("MamaLayoutInflater", "app:theme is now deprecated. Please move to using android:theme instead.")
                }
            }
        }
        // Recycling must follow the last read, since a recycled TypedArray can't be read again.
        array.recycle()
        // Wrapping is skipped when no theme was found or the context already carries that theme,
        // so wrappers don't stack; with themeId 0 the input context comes back unchanged.
        if (themeId != 0 && (context !is ContextThemeWrapper || context.getThemeResId() != themeId)) {
            context = ContextThemeWrapper(context, themeId)
        }
        return context
    }

    abstract fun createCustomView(parent: View?, name: String, context: Context, attributeSet: AttributeSet): View

    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        return createView(parent, name, context, attrs)
    }

    override fun onCreateView(
        name: String, context: Context,
        attrs: AttributeSet
    ): View? {
        return createView(null, name, context, attrs)
    }
}
