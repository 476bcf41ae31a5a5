/*
 * Holds four identifiers that Gson reads from the JSON keys of the same names, with @Keep marking
 * the class to be kept through code shrinking.
 */
package cn.melbezo.frodo.social.auth.api.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
public class AuthParameter {

    @JvmField
    @SerializedName("mid")
    var mid: Long = 0

    @JvmField
    @SerializedName("did")
    var did: String? = null

    @JvmField
    @SerializedName("version")
    var version: String? = null

    @SerializedName("aid")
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
