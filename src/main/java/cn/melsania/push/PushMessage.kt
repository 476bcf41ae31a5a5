/*
 * Wraps the received JSON push and copies its common fields into mutable properties at
 * construction; the derived getters read the payload or the device state again on every access.
 * Only payload, channel, notifyId, imageUrl, pushStatus, isSimulated and source travel through a
 * Parcel. Every other property is rebuilt from the payload by the constructor, so changes made to
 * those after construction are lost when the message passes through an intent.
 */
package cn.melsania.push

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import unnamed.NetworkMonitor2

/**
 * One push as the server sends it (the "pushdata" object): its type, the post it points to, the
 * alert title and body, an optional image and scheme, and the receive callback data that the
 * stats read from [payload]. It travels in notification intents as "p_m_extra_data".
 */
class PushMessage private constructor(
    /** The whole push object as received. */
    val payload: JSONObject,
    /** The channel the push came through, for example "fcm". */
    val realChannel: String,
) : Parcelable {

    /** Id of the post the push points to; also the key of the push in the filter database. */
    var id: String = payload.optString("id")

    /**
     * optInt gives 0 when type is missing or is not a number; only 2 leads to the post target in
     * targetType.
     */
    var type: Int = payload.optInt("type")

    var notifyId: Int = payload.optInt("notify_id")

    /**
     * Null when there is no aps.alert object; an alert without a title gives an empty string,
     * because optString returns "" for a missing key.
     */
    var title: String? = alert()?.optString("title")

    var content: String? = alert()?.optString("body")

    /**
     * Null when there is no image object; an image without a url gives an empty string.
     */
    var imageUrl: String? = payload.optJSONObject("image")?.optString("url")

    /**
     * optString never returns null, so a missing scheme is an empty string, not null.
     */
    var scheme: String? = payload.optString("scheme")

    var noRender: Boolean = payload.optBoolean("no_render")

    /** 1 when the notification could be shown, -1 when notifications were off. */
    var pushStatus: Int = 0

    /** Made on the device (debug screen), not received. */
    var isSimulated: Boolean = false

    /** Why the image of the notification did not load, if it did not. */
    var imageLoadError: String? = null

    /**
     * Private and set only through setSource; it is written to and read back from the Parcel.
     */
    private var source: String? = null

    /** The post id as a number, stored with the push in the filter database. */
    val filterTag: Long
        get() = payload.optLong("id")

    /** Stat source of the push: its target page. */
    val targetType: String
        get() = if (type == 2) "post" else "other"

    /** A pulled push is only shown while the app is in the background. */
    val shouldShow: Boolean
        get() = NetworkMonitor2.getInstance().isBackground()

    fun setSource(source: String) {
        this.source = source
    }

    /**
     * Both levels are optional, and a missing level at either step gives null.
     */
    private fun alert(): JSONObject? = payload.optJSONObject("aps")?.optJSONObject("alert")

    /**
     * The write order must match the reads in CREATOR.createFromParcel exactly, so a new field
     * goes at the same position in both. The payload is sent as JSON text and parsed again on the
     * receiving side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(payload.toString())
        parcel.writeString(realChannel)
        parcel.writeInt(notifyId)
        parcel.writeString(imageUrl)
        parcel.writeInt(pushStatus)
        parcel.writeInt(if (isSimulated) 1 else 0)
        parcel.writeString(source)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Keeps the given JSON object itself, not a copy, so later changes to it show in payload
         * and in the derived getters, but not in the fields copied at construction.
         */
        @JvmStatic
        fun fromJson(json: JSONObject, channel: String): PushMessage = PushMessage(json, channel)

        /**
         * The FCM message id the client wrote into the push, or null.
         */
        @JvmStatic
        fun getFcmMessageId(payload: JSONObject): String? =
            payload.optString("fcm_msg_id_from_client").takeIf { it.isNotEmpty() }

        @JvmField
        val CREATOR: Parcelable.Creator<PushMessage> = object : Parcelable.Creator<PushMessage> {
            override fun createFromParcel(parcel: Parcel): PushMessage {
                // A missing payload string becomes an empty object and a missing channel an empty
                // string, so the constructor never receives null.
                val message = PushMessage(JSONObject(parcel.readString() ?: "{}"), parcel.readString() ?: "")
                // Overwrites the value the constructor derived from the payload with the one that
                // was written, so a notifyId or imageUrl changed before parcelling survives the
                // trip.
                message.notifyId = parcel.readInt()
                message.imageUrl = parcel.readString()
                message.pushStatus = parcel.readInt()
                message.isSimulated = parcel.readInt() == 1
                message.source = parcel.readString()
                return message
            }

            override fun newArray(size: Int): Array<PushMessage?> = arrayOfNulls(size)
        }
    }
}
