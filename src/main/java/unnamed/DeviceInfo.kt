/*
 * equals and hashCode look only at did. Two entries with one did but different model, location or
 * time are equal, and all entries with a null did equal each other.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A device signed in to the account: its did, model, where and when (seconds) it last signed in.
 * Two entries are the same device when their did is.
 */
class DeviceInfo(
    @SerializedName("did") var did: String? = null,
    @SerializedName("model") var model: String? = null,
    @SerializedName("location") var location: String? = null,
    @SerializedName("ut") var time: Long = 0
) {
    override fun equals(other: Any?): Boolean = other is DeviceInfo && other.did == did

    override fun hashCode(): Int = did?.hashCode() ?: 0
}
