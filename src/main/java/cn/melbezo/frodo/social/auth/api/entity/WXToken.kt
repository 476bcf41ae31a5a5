/*
 * Gson fills these fields from a token response JSON, and @SerializedName maps each field to its
 * key, so err_code and err_msg read errcode and errmsg.
 */
package cn.melbezo.frodo.social.auth.api.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
public class WXToken {

    @SerializedName("access_token")
    public var access_token: String? = null

    /**
     * Declared as a String, so callers must parse it before using it as a number of seconds.
     */
    @SerializedName("expires_in")
    public var expires_in: String? = null

    @SerializedName("refresh_token")
    public var refresh_token: String? = null

    @SerializedName("openid")
    public var openid: String? = null

    @SerializedName("scope")
    public var scope: String? = null

    /**
     * As a non-null Int, this stays 0 when the JSON has no errcode, so 0 looks the same whether
     * the key was absent or present.
     */
    @SerializedName("errcode")
    public var err_code: Int = 0

    @SerializedName("errmsg")
    public var err_msg: String? = null

    /**
     * Puts every value in single quotes, err_code included, and prints null fields as null.
     */
    override fun toString(): String {
        return "WXToken{" +
                "access_token='" + access_token + '\''.toString() +
                ", expires_in='" + expires_in + '\''.toString() +
                ", refresh_token='" + refresh_token + '\''.toString() +
                ", openid='" + openid + '\''.toString() +
                ", scope='" + scope + '\''.toString() +
                ", err_code='" + err_code + '\''.toString() +
                ", err_msg='" + err_msg + '\''.toString() +
                '}'.toString()
    }
}
