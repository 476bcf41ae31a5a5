package cn.melbezo.frodo.social.auth.api.entity

import androidx.annotation.Keep
import unnamed.lq7

@Keep
public class WXToken {

    @lq7("access_token")
    public var access_token: String? = null

    /**
     * The expiry is held as text, so callers must parse it before doing arithmetic with it.
     */
    @lq7("expires_in")
    public var expires_in: String? = null

    @lq7("refresh_token")
    public var refresh_token: String? = null

    @lq7("openid")
    public var openid: String? = null

    @lq7("scope")
    public var scope: String? = null

    /**
     * Defaults to 0 when never set, so zero cannot be told apart from an absent code.
     */
    @lq7("errcode")
    public var err_code: Int = 0

    @lq7("errmsg")
    public var err_msg: String? = null

    /**
     * Prints the access and refresh tokens in full.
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
