/*
 * Holds four string values, kept intact by @Keep, and prints all of them in toString.
 */
package cn.melbezo.frodo.insight

import androidx.annotation.Keep

@Keep
open class STS(val aid: String, val sid: String, val ep: String, val bucket: String) {
    override fun toString(): String {
        return "STS(aid='$aid', sid='$sid', ep='$ep', bucket='$bucket')"
    }
}
