/*
 * Stops the RecyclerView from scrolling to a focused EditText that cannot be edited. Focus
 * requests from any other child go through the normal RecyclerView handling.
 */
package com.garnenix.us.maga.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.ResourceUtils
import unnamed.DebugLogUtil

class NoAutoScrollByEditTextRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * An EditText counts as editable only when it has a key listener and is enabled; either one
     * missing makes it read-only here.
     */
    private fun isEditable(et: EditText): Boolean =
        et.keyListener != null && et.isEnabled

    override fun requestChildFocus(child: View, focused: View?) {
        // Returning before super.requestChildFocus skips RecyclerView's scroll to the focused
        // child; the view is still focused.
        if (focused is EditText && !isEditable(focused)) {
            DebugLogUtil.info(ResourceUtils.tagOf(this), "disable focus auto-scroll for read-only EditText")
            return
        }
        super.requestChildFocus(child, focused)
    }
}
