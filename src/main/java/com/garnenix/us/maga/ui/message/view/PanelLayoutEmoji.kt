/*
 * Builds the emoji picker panel: a seven-column grid of emojis from EmojiAdapter, plus a delete
 * button. Emoji taps and delete clicks are both passed on to the single listener set through
 * setPanelClickListener.
 */
package com.garnenix.us.maga.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.vanniktech.emoji.emoji.Emoji
import com.xunzhijishu.ciyuanmao.R
import unnamed.EmojiAdapter
import unnamed.EmojiClickListener
import unnamed.LayoutPanelLayoutEmojiBinding

/**
 * 选表情面板
 */
class PanelLayoutEmoji: ConstraintLayout {
    private var binding: LayoutPanelLayoutEmojiBinding? = LayoutPanelLayoutEmojiBinding.bind(View.inflate(context,R.layout.layout_panel_layout_emoji,this))

    constructor(context: Context):super(context){
        setupListeners()
        setupRecycler()
    }

    /**
     * Delegates to the three-argument constructor, so the setup calls also run once on this path.
     */
    constructor(context: Context,attrs: AttributeSet?):this(context,attrs,0)

    constructor(context: Context,attrs: AttributeSet?,defStyleAttr:Int):super(context,attrs,defStyleAttr){
        setupListeners()
        setupRecycler()
    }

    private fun setupListeners() {
        binding?.deleteButton?.setOnClickListener {
            // The click is forwarded only when the clicked view's id is R.id.delete.
            if (it.id == R.id.delete) {
                panelListener?.onDeleteClick()
            }
        }
    }

    private fun setupRecycler() {
        binding?.recycler?.apply {
            layoutManager = GridLayoutManager(this@PanelLayoutEmoji.context, 7)  //表情在底部面板有7列
        }
        binding?.recycler?.adapter = EmojiAdapter(object : EmojiClickListener {
            // Delete clicks from the adapter are ignored here, so the panel reports delete only
            // from its own button.
            override fun onDeleteClick() {
            }

            override fun onEmojiClick(emoji: Emoji) {
                panelListener?.onEmojiClick(emoji)
            }
        })
    }

    /**
     * The listener is read at click time rather than captured, so one set after construction still
     * receives events. Setting null stops all forwarding.
     */
    private var panelListener: EmojiClickListener? = null

    fun setPanelClickListener(listener: EmojiClickListener?) {
        panelListener = listener
    }

    companion object
}
