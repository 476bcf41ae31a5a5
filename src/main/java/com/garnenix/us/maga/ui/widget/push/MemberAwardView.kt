/*
 * Shows an avatar with a caption, inflating its binding into itself once at construction. bindData
 * can then be called any number of times.
 */
package com.garnenix.us.maga.ui.widget.push

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import unnamed.MemberAwardViewBinding

class MemberAwardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val DEFAULT_AVATAR_URL = "http://images.example/account/view/id/8409840154/sz/src"

    private lateinit var binding: MemberAwardViewBinding

    init {
        binding = MemberAwardViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun bindData(url: String?, text: String?){
        // A null or empty url falls back to DEFAULT_AVATAR_URL, so the avatar always gets a
        // non-null address.
        binding.avatarView.updateAvatar(if(url == null || url.length <= 0) DEFAULT_AVATAR_URL else url, null)
        binding.textView.text = text
    }
}
