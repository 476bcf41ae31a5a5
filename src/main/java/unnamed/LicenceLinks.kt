/*
 * Turns the login privacy hint in a TextView into two tappable links, one for the terms of use and
 * one for the privacy policy. applyLicenceLinks finds each title inside the hint, underlines it
 * and attaches a click handler. The handler opens BrowserActivity with the matching URL and a
 * title as extras. The URLs are held on this object and read only when a link is tapped.
 */
package unnamed

import unnamed.AppContext
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ui.webview.BrowserActivity
import com.xunzhijishu.ciyuanmao.R

object LicenceLinks {
  /**
   * Read inside the click handler, so reassigning it changes where links that are already applied
   * will go.
   */
  var termsOfUseUrl: String = "https://support.example/detail/69ba64c2d840be0a42d3bf1d"

  val privacyPolicyUrl: String = "https://support.example/detail/69ba71d885cf61f3099150bb"

  val serviceUrl: String = "https://support.example/detail/69c38174d840be0a42d3bf1f"

  val supportUrl: String = "https://support.example/detail/69c3814fd840be0a42d3bf1e"

  @JvmStatic
  fun applyLicenceLinks(context: Context?, mLicence: TextView) {
    // With no context the TextView is left as it was.
    if (context == null) {
      return
    }
    val str = context.getString(R.string.login_privacy_policy_hint)
    val string = context.getString(R.string.terms_of_use)
    val string2 = context.getString(R.string.privacy_policy)
    val spannableString = SpannableString(str)
    // The hint must contain both titles; each range runs from the title's first occurrence to that
    // index plus its length, e.g. a title of length 5 at index 10 covers 10 until 15.
    val indexOf = str.indexOf(string)
    val i = string.length + indexOf
    val indexOf2 = str.indexOf(string2)
    val i2 = string2.length + indexOf2
    spannableString.setSpan(
      UnderlineSpan(),
      indexOf,
      i,
      33
    )
    // This span's updateDrawState does nothing, so the link's look comes only from the
    // UnderlineSpan on the same range.
    spannableString.setSpan(object : ClickableSpan() {
        // android.text.style.ClickableSpan
        override fun onClick(view: View) {
          // A tap is ignored while a BrowserActivity is on top or anywhere in the stack, so
          // repeated taps open at most one browser.
          if (ActivityStackUtils.isActivityOnTop(
              context,
              BrowserActivity::class.java
            ) || ActivityStackUtils.isActivityInStack(context, BrowserActivity::class.java)
          ) {
            return
          }
          val intent =
            Intent(context, BrowserActivity::class.java)
          intent.putExtra(
            "url",
            LicenceLinks.termsOfUseUrl
          )
          intent.putExtra(
            "Title",
            AppContext.get().getString(R.string.setting_about_terms_of_use)
          )
          // The extra flag is added only when findActivity returns null for this context.
          if (ActivityUtils.findActivity(context) == null) {
            intent.addFlags(268435456)
          }
          context.startActivity(intent, null)
        }

        // android.text.style.ClickableSpan, android.text.style.CharacterStyle
        override fun updateDrawState(textPaint: TextPaint) {
        }
      }, indexOf, i, 33)
    spannableString.setSpan(
      UnderlineSpan(),
      indexOf2,
      i2,
      33
    )
    spannableString.setSpan(object : ClickableSpan() {
        // android.text.style.ClickableSpan
        override fun onClick(view: View) {
          if (ActivityStackUtils.isActivityOnTop(
              context,
              BrowserActivity::class.java
            ) || ActivityStackUtils.isActivityInStack(context, BrowserActivity::class.java)
          ) {
            return
          }
          val intent =
            Intent(context, BrowserActivity::class.java)
          intent.putExtra(
            "url",
            LicenceLinks.privacyPolicyUrl
          )
          intent.putExtra(
            "Title",
            context.getString(R.string.setting_about_privacy_policy)
          )
          if (ActivityUtils.findActivity(context) == null) {
            intent.addFlags(268435456)
          }
          context.startActivity(intent, null)
        }

        // android.text.style.ClickableSpan, android.text.style.CharacterStyle
        override fun updateDrawState(textPaint: TextPaint) {
        }
      }, indexOf2, i2, 33)
    mLicence.text = spannableString
    // LinkMovementMethod passes taps on to the ClickableSpan handlers; without it the links would
    // not respond.
    mLicence.movementMethod = LinkMovementMethod.getInstance()
  }
}
