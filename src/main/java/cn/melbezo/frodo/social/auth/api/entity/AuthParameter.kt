package cn.melbezo.frodo.social.auth.api.entity

import androidx.annotation.Keep
import unnamed.lq7

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
public class AuthParameter {

    @JvmField
    @lq7("mid")
    var mid: Long = 0

    @JvmField
    @lq7("did")
    var did: String? = null

    @JvmField
    @lq7("version")
    var version: String? = null

    /**
     * Unlike the fields above, aid has no JvmField, so Java code reaches it through a getter and
     * setter.
     */
    @lq7("aid")
    var aid: String? = null

    override fun toString(): String {
        return "AuthParameter{" +
                "mid=" + mid +
                ", did='" + did + '\''.toString() +
                ", version='" + version + '\''.toString() +
                ", aid='" + aid + '\''.toString() +
                '}'.toString()
    }
}
