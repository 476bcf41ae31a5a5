package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView

/**
 * Non-Fabric compatible Android view.
 * We display a translucent red background with the name of the component in the middle.
 */
@SuppressLint("ViewConstructor")
class FabricUnsupportedView(context: Context) : LinearLayout(context) {
    @JvmField
    val textView: AppCompatTextView = AppCompatTextView(context)

    internal fun setName(name: String) {
        textView.text = "'$name' is not Fabric compatible yet."
    }

    init {
        // Wrap-content width with full height, plus CENTER gravity, centres the text vertically.
        // Horizontal centring comes from the layout's CENTER_HORIZONTAL.
        textView.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT
        )
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.WHITE)
        // An alpha of 0x55 (85/255) makes the red about one third opaque.
        setBackgroundColor(0x55ff0000)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL

        addView(textView)
    }
}
