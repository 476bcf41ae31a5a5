/*
 * Adds no behavior over AppCompatTextView; its two constructors cover creation from code and
 * inflation from XML.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The text view that the app's inflater puts in place of plain TextViews.
 */
open class BaseView : AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
