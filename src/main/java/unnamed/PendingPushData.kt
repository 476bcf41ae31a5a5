/*
 * Push message record with creation and expiry times; toString serializes it to JSON with a new
 * Gson on each call.
 */
package unnamed

import com.google.gson.Gson

data class PendingPushData(
    val pushMsgId: String,
    val pushMsgData: String,
    val createTime: Long,
    val expireTime: Long
) {
    override fun toString(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    companion object
}
