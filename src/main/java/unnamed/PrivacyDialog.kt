/*
 * Builds a consent dialog from an inflated binding. It fills the text with a notice, a grey prompt
 * and two linked document titles, and wires the agree, refuse and cancel actions to one listener.
 * setupContent fills the text and listeners, and show attaches the layout.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.garnenix.us.maga.ui.widget.PrivacySpan
import com.xunzhijishu.ciyuanmao.R

/**
 * 隐私弹窗
 */
open class PrivacyDialog(context: Context) : BaseDialog(context) {
    /**
     * The layout is inflated once, when the dialog is constructed, and is reused on every show.
     */
    val binding = PrivacyDialogBinding.inflate(layoutInflater)

    @SuppressLint("SetTextI18n")
    fun setupContent(magaDialogListener: MagaDialogListener) {
        binding.tvContent.apply {
            // A link movement method is needed for clickable spans in the text to respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(ContextCompat.getColor(this@PrivacyDialog.context, R.color.CT_Btn))
        }

        val ssb = SpannableStringBuilder()
        ssb.append(
            """
            |欢迎使用次元锚APP，本《用户协议》、《隐私政策》将向你说明：
            |
            |1、为帮助你浏览推荐、发布内容、交流沟通、注册账号，我们会收集你的部分必要信息；
            |2、为提供上述服务，我们可能会收集联络方式、位置、音视频等敏感信息，你有权拒绝或撤回授权；
            |3、未经你同意，我们不会从第三方获取、共享或对外提供你的信息；
            |4、你可以访问、更正、删除你的个人信息，我们也将提供注销、投送方式。
            |
            |
        """.trimMargin()
        )
        // len marks where the prompt starts, so the colour span below covers only "详情请查看 ".
        val len = ssb.length
        ssb.append("详情请查看 ")
        ssb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.CT_3)),
            len,
            ssb.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // This append overload attaches the span to just the newly added title.
        ssb.append(
            "《用户协议》",
            PrivacySpan("用户协议", "https://help.privacy.example/detail/69ba64c2d840be0a42d3bf1d"),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.append("和")
        ssb.append(
            "《隐私政策》",
            PrivacySpan("隐私政策", "https://help.privacy.example/detail/69ba71d885cf61f3099150bb"),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvContent.text = ssb

        binding.btnAgree.setOnClickListener {
            magaDialogListener.onAgree(this)
        }
        binding.btnRefuse.setOnClickListener {
            magaDialogListener.onRefuse(this)
        }
        // The cancel path, separate from both buttons, reports the DialogInterface to onCancel.
        setOnCancelListener {
            magaDialogListener.onCancel(it)
        }
    }

    override fun show() {
        window?.apply {
            // Clearing the window background leaves only the layout's own drawing visible.
            setBackgroundDrawable(null)
        }
        // The content view is set on each call, just before the dialog is shown.
        setContentView(binding.root)
        super.show()
    }
}
