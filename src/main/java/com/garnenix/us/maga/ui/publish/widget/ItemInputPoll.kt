/*
 * A single poll-option input row with an edit field capped at 25 characters, a character-count
 * label, a hint view and a remove icon. The text watcher trims overlong input, then updates the
 * count and reports the accepted text to the PollItemListener. Focus changes and setRedDotVisible
 * both feed updateHintVisibility, which shows the hint only while the field is focused and the red
 * icon is hidden. Until setPollListener supplies a listener, remove clicks and text changes go
 * unreported.
 */
package com.garnenix.us.maga.ui.publish.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.LinearLayout
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R
import unnamed.LayoutItemInputPollBinding
import unnamed.PollItemListener

class ItemInputPoll : LinearLayout {

    /**
     * Property initializers run after the super constructor and before either constructor body, so
     * the binding already exists when initListeners runs.
     */
    private val binding = LayoutItemInputPollBinding.bind(inflate(context,R.layout.layout_item_input_poll,this))
    /**
     * focused and showRed are the only two inputs that updateHintVisibility reads.
     */
    private var focused= false
    private var showRed: Boolean=false

    private var pollListener:PollItemListener?=null

    constructor(context: Context) : super(context){
        initListeners()
    }
    constructor(context: Context, attrs: AttributeSet?):super(context,attrs){
        initListeners()
    }

    private fun initListeners(){
        binding.redIcon.setOnClickListener {
            // Only reports the click; removing the row itself is left to the listener.
            pollListener?.onRemoved()
        }
        binding.inputEdit.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Reads the field's current text rather than the callback argument, so the same
                // check applies after a programmatic setText.
                val charSequence=binding.inputEdit.text.toString()
                // Input is capped at 25 characters
                if (!TextUtils.isEmpty(charSequence)&&charSequence.length>25){
                    // Typing a 26th character truncates the text to 25, and setText re-enters this
                    // watcher; that second pass takes the else branch, shows "25/25", moves the
                    // cursor and notifies the listener.
                    val cs = charSequence.substring(0, 25)
                    binding.inputEdit.setText(cs)
                }else {
                    if (TextUtils.isEmpty(charSequence)){
                        // Empty text shows the string resource instead of a "0/25" count.
                        binding.countText.text = ResourceUtils.getString(R.string.publish_input_poll_num)
                    } else {
                        val length="${charSequence.length}/25"
                        binding.countText.text = length
                    }
                    // Keeps the cursor at the end, including after the truncating setText above.
                    binding.inputEdit.setSelection(charSequence.length)
                    pollListener?.onTextChanged(charSequence)
                }
            }
        })
        // The count label is visible only while the field has focus.
        binding.inputEdit.setOnFocusChangeListener { _, hasFocus ->
            binding.countText.visibility = if (hasFocus) VISIBLE else GONE
            focused=hasFocus
            updateHintVisibility()
        }
    }

    fun setHint(resId:Int){
        binding.inputEdit.setHint(resId)
    }

    private fun updateHintVisibility(){
        binding.hintView.visibility = if (focused && !showRed) VISIBLE else GONE
    }

    /**
     * Showing the red icon also hides the hint, even while the field is focused.
     */
    fun setRedDotVisible(show:Boolean){
        binding.redIcon.visibility=if (show) VISIBLE else GONE
        showRed=show
        updateHintVisibility()
    }

    fun setInputText(text:String){
        // Goes through the text watcher, so text over 25 characters is truncated and the listener
        // is notified.
        binding.inputEdit.setText(text)
    }

    fun setPollListener(listener: PollItemListener?){
        pollListener=listener
    }
}
