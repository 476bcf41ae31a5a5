/*
 * Maps each sign-in way to a fixed number. Gson reads either the number or the name through each
 * constant's SerializedName value and alternate. fromType and fromValue turn a stored number back
 * into a constant.
 */
package cn.melbezo.frodo.social.sdk

import com.google.gson.annotations.SerializedName

/**
 * The ways to sign in, with the number the server and the stored session use for each (QQ 1 and
 * WeChat 2 as in a member's opentype). JSON may give either the number or the name.
 */
enum class LoginType(val type: Int) {
    /**
     * When Gson writes a constant it uses the value, so WeChat is written as the string "2", not
     * as "WeChat".
     */
    @SerializedName(value = "0", alternate = ["None"])
    None(0),

    @SerializedName(value = "1", alternate = ["QQ"])
    QQ(1),

    @SerializedName(value = "2", alternate = ["WeChat"])
    WeChat(2),

    @SerializedName(value = "3", alternate = ["Phone"])
    Phone(3),

    @SerializedName(value = "4", alternate = ["Email"])
    Email(4),

    @SerializedName(value = "5", alternate = ["OneKey"])
    OneKey(5),

    @SerializedName(value = "6", alternate = ["Google"])
    Google(6),

    @SerializedName(value = "7", alternate = ["Facebook"])
    Facebook(7),

    @SerializedName(value = "8", alternate = ["Guest"])
    Guest(8);

    /**
     * fromType scans the entries in declaration order and takes the first match, so the numbers
     * must stay unique; for example 6 gives Google and 9 gives None. fromValue is the same lookup
     * under another name.
     */
    companion object {
        /**
         * An unknown number gives None.
         */
        @JvmStatic
        fun fromType(type: Int): LoginType = entries.firstOrNull { it.type == type } ?: None

        @JvmStatic
        fun fromValue(type: Int): LoginType = fromType(type)
    }
}
