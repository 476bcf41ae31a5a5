package unnamed

import android.graphics.drawable.Drawable
import cn.melbezo.frodo.social.sdk.LoginType
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R

/**
 * Turns the sign-in ways the config lists into buttons: the upper row takes the third-party ways,
 * the lower row phone and email; ways a row cannot offer are left out.
 */
object LoginTypeHelper {

    private val upModes = linkedMapOf(
        LoginType.Facebook to "facebook",
        LoginType.Google to "google",
        LoginType.WeChat to "wechat",
        LoginType.QQ to "qq"
    )

    private val downModes = linkedMapOf(
        LoginType.Phone to "phone",
        LoginType.Email to "email"
    )

    @JvmStatic
    fun validUpTypes(types: List<LoginType>?): List<LoginTypeItem>? = valid(types, upModes)

    @JvmStatic
    fun validDownTypes(types: List<LoginType>?): List<LoginTypeItem>? = valid(types, downModes)

    private fun valid(types: List<LoginType>?, modes: Map<LoginType, String>): List<LoginTypeItem>? =
        types?.distinct()?.mapNotNull { type -> modes[type]?.let { LoginTypeItem(null, null, it) } }

    /**
     * The icon of a mode; null when the app has none for it.
     */
    @JvmStatic
    fun iconOf(mode: String): Drawable? = when (mode) {
        "facebook" -> ResourceUtils.getDrawable(R.drawable.ic_share_facebook)
        "wechat" -> ResourceUtils.getDrawable(R.drawable.ic_share_wc)
        "qq" -> ResourceUtils.getDrawable(R.drawable.ic_share_qq)
        else -> null
    }

    @JvmStatic
    fun textOf(mode: String): String = when (mode) {
        "facebook" -> "Facebook登录"
        "google" -> "Google登录"
        "wechat" -> "微信登录"
        "qq" -> "QQ登录"
        "phone" -> "手机号登录"
        "email" -> "邮箱登录"
        else -> mode
    }
}
