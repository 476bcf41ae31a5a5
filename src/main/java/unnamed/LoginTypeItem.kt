package unnamed

import android.graphics.drawable.Drawable

/**
 * One sign-in button: its icon and text (null for the defaults of its mode) and the mode it
 * starts ("facebook", "google", "wechat", "qq", "phone", "email").
 */
class LoginTypeItem(val icon: Drawable?, val text: String?, val mode: String)
