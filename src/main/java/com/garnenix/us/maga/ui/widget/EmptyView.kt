/*
 * A placeholder for empty or failed loads, with an icon, a message and an optional action button.
 * showError picks the icon, the text and the button visibility by exception type. The button's tag
 * records whether a caller has given it an action, and only then does a generic error show the
 * button. A click on the button hides the whole view before it runs the caller's lambda.
 */
package com.garnenix.us.maga.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.garnenix.us.maga.api.EmptyContentException
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.LikePrivateException
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R

class EmptyView : FrameLayout{
    constructor(context: Context) : super(context){
        inflate(context, R.layout.view_empty_view, this)
        emptyText = findViewById<TextView>(R.id.emptyText)!!
        emptyIcon = findViewById<ImageView>(R.id.emptyIcon)!!
        retryButton = findViewById<TextView>(R.id.retry)!!
        // A null tag means no action is set yet, so showError's generic branch leaves the button
        // as the layout has it.
        retryButton.tag = null

        // consume clicks so they don't reach the views below
        setOnClickListener {  }
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_empty_view, this)
        emptyText = findViewById<TextView>(R.id.emptyText)!!
        emptyIcon = findViewById<ImageView>(R.id.emptyIcon)!!
        retryButton = findViewById<TextView>(R.id.retry)!!
        retryButton.tag = null

        // consume clicks so they don't reach the views below
        setOnClickListener {  }
    }

    /**
     * Both constructors assign these, repeating the same setup.
     */
    private val emptyText: TextView
    private val emptyIcon: ImageView
    private val retryButton: TextView

    fun showError(errorText: String?, error: Throwable) {
        visibility = VISIBLE
        when (error) {
            is EmptyContentException -> {
                // Explicit text wins, then the exception message, then a resource string.
                emptyText.text =
                    errorText ?: error.message ?: ResourceUtils.getString(R.string.hint_empty_normal)
                retryButton.visibility = View.GONE
                emptyIcon.setImageResource(R.drawable.image_empty_content)
            }
            is EmptyResultException -> {
                // There is no resource fallback here, so when both are null the text is cleared.
                emptyText.text = errorText ?: error.message
                retryButton.visibility = View.GONE
                emptyIcon.setImageResource(R.drawable.ic_emptypic_nopeople)
            }
            is LikePrivateException -> {
                // Ignores errorText and shows only the exception's message.
                emptyText.text = error.message
                retryButton.visibility = View.GONE
                emptyIcon.setImageResource(R.drawable.ic_err_like_private)
            }
            else -> {
                emptyText.text = networkErrorMessage
                // setBtnClickListener, setButtonText and setOnRepeatListener set this tag.
                if (retryButton.tag != null) {
                    retryButton.visibility = View.VISIBLE
                }
                emptyIcon.setImageResource(R.drawable.ic_emptypic_sthwrong)
            }
        }
    }

    fun setButtonVisible(visible: Boolean) {
        retryButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows and tags the button. A click hides this view, then calls listener.
     */
    fun setBtnClickListener(listener: () -> Unit) {
        setButtonVisible(true)
        retryButton.tag = "Button"
        retryButton.setOnClickListener {
            visibility = View.GONE
            listener()
        }
    }

    /**
     * Because this also sets the tag, a later generic error shows the button again.
     */
    fun setButtonText(buttonText: CharSequence) {
        retryButton.tag = "Button"
        retryButton.text = buttonText
        setButtonVisible(true)
    }

    fun setDrawable(@DrawableRes drawable: Int) {
        emptyIcon.setImageResource(drawable)
    }


    fun setOnRepeatListener(listener: () -> Unit) {
        setButtonVisible(true)
        retryButton.tag = "Retry"
        retryButton.setOnClickListener {
            visibility = View.GONE
            listener()
        }
    }

    /**
     * An empty title keeps the current text.
     */
    fun setTitle(title: String) {
        if(title.isNotEmpty()) {
            emptyText.text = title
        }
    }

    companion object {
        /**
         * Read once, when the companion is first initialised.
         */
        private val networkErrorMessage = ResourceUtils.getString(R.string.message_check_network)
    }
}
