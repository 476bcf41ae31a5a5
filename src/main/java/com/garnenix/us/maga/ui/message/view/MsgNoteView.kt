/*
 * Shows a chat message's note. parseNoteContent reads extraData as JSON and takes the content
 * string from its note2_ext object. showNote hides the view when that yields nothing, and
 * otherwise shows the text behind an alert icon.
 */
package com.garnenix.us.maga.ui.message.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.xunzhijishu.ciyuanmao.R
import unnamed.JsonUtil
import unnamed.LayoutMsgNoteViewBinding

class MsgNoteView:ConstraintLayout {
    /**
     * Inflates the note layout into this view while each constructor runs, so noteText exists
     * before showNote is called.
     */
    private var binding: LayoutMsgNoteViewBinding? = LayoutMsgNoteViewBinding.bind(View.inflate(context,R.layout.layout_msg_note_view,this))
    constructor(context:Context):super(context)
    constructor(context:Context,attrs:AttributeSet?):this(context,attrs,0)
    constructor(context:Context,attrs:AttributeSet?,defStyleAttr:Int):super(context,attrs,defStyleAttr)

    fun parseNoteContent(message: ChatMessage?): String? {
        message?.extraData?.let {
            try {
                // A missing note2_ext object or an empty content both become null, and a JSON
                // parse error is swallowed and also ends in null.
                return JsonUtil.toJSONObject(it).optJSONObject("note2_ext")?.optString("content").takeUnless {
                    it.isNullOrEmpty()
                }
            } catch (e: Exception) {
            }
        }
        return null
    }

    fun showNote(message: ChatMessage?) {
        val content = parseNoteContent(message)
        if (content.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // the leading '.' is replaced by the alert icon
            val span = SpannableString(".${content}")
            span.setSpan(ImageSpan(context, R.drawable.ic_chat_msg_alert), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding?.noteText?.text = span
        }
    }
}
