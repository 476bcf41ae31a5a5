/*
 * BaseView subclass that only adds the context and the context-plus-attributes constructors.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet

class CustomView : BaseView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
