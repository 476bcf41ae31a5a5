/*
 * Turns a list of sign-in types into buttons and reports taps by mode string; a subclass calls
 * setupLayout after filling the list.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A row or column of sign-in buttons, one for each item of [mList]; subclasses fill the list,
 * choose the orientation and build each button. A tap on a button hands its mode to
 * [onLoginModeClick].
 */
abstract class BaseLoginView : LinearLayout {

    var mList: List<LoginTypeItem>? = null

    var onLoginModeClick: ((String) -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Builds the buttons anew from [mList].
     */
    open fun setupLayout() {
        // Clearing first lets setupLayout run again after mList changes without doubling the
        // buttons; a null list leaves the view empty.
        removeAllViews()
        // The icon falls back to LoginTypeHelper, then to a transparent drawable, so
        // addLoginButton never gets null; the text also falls back to LoginTypeHelper.
        mList?.forEach { item ->
            val icon = item.icon ?: LoginTypeHelper.iconOf(item.mode) ?: ColorDrawable(Color.TRANSPARENT)
            addLoginButton(icon, item.text ?: LoginTypeHelper.textOf(item.mode), item.mode)
        }
    }

    abstract fun addLoginButton(drawableLeft: Drawable, textHint: String, loginMode: String)

    /**
     * Subclasses call this for each button they build; onLoginModeClick is read at tap time, so it
     * may be set after the buttons exist.
     */
    fun bindLoginMode(button: View, loginMode: String) {
        button.tag = loginMode
        button.setOnClickListener { onLoginModeClick?.invoke(loginMode) }
    }
}
