/*
 * A title bar that inflates its binding into itself. When XML attributes are given, it applies a
 * title, back icon, more icon and back visibility from the CommonNavBar styleable. Clicking back
 * hides the keyboard and triggers the activity's back handling. The public setters change the
 * title, back title and more button after construction.
 */
package com.garnenix.us.maga.ui.widget.toolbar

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.garnenix.us.maga.ResourceUtils
import unnamed.CommonNavBarBinding
import com.xunzhijishu.ciyuanmao.R

class CommonNavBar @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    lateinit var binding: CommonNavBarBinding

    init {
        binding = CommonNavBarBinding.inflate(LayoutInflater.from(context), this, true)

        attrs?.let {
            // The indices 0 to 3 follow the order of R.styleable.CommonNavBar: back icon, more
            // icon, show-back flag, title.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CommonNavBar)

            // 标题
            val title = typedArray.getString(3)
            // An empty or missing title attribute leaves whatever text the inflated layout already
            // has.
            if (!TextUtils.isEmpty(title)) {
                binding.titleView.text = title
            }

            // 返回键icon
            val back = typedArray.getDrawable(0)
            if(back != null) {
                binding.backView.setImageDrawable(back)
            }

            // 更多
            val more = typedArray.getDrawable(1)
            // The more button is made visible only when an icon is supplied; otherwise it keeps
            // its layout visibility.
            if(more != null) {
                binding.moreView.visibility = View.VISIBLE
                binding.moreView.setImageDrawable(more)
            }

            // 返回键显示隐藏
            val isShowBack = typedArray.getBoolean(2, true)
            if(isShowBack) {
                binding.backView.visibility = View.VISIBLE
            } else {
                binding.backView.visibility = View.GONE
            }

            typedArray.recycle()
        }

        binding.backView.setOnClickListener {
            // Outside an Activity context, the click does nothing.
            if (context is Activity) {
                ResourceUtils.hideKeyboard(context)
                context.onBackPressed()
            }
        }
    }

    fun setBackTitle(backTitle: String?) {
        binding.backTitleView.text = backTitle
    }

    fun setTitle(title: String?) {
        // A null title is ignored, whereas setBackTitle passes null straight to the view.
        if (title != null) {
            binding.titleView.text = title
        }
    }

    fun setMoreRes(res: Int) {
        binding.moreView.visibility = View.VISIBLE
        binding.moreView.setImageResource(res)
    }

    fun setOnMoreClickListener(listener: OnClickListener?) {
        binding.moreView.setOnClickListener(listener)
    }
}
