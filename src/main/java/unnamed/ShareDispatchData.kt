package unnamed

import com.google.gson.annotations.SerializedName

/**
 * What the server finds behind a link shared into the app: the app it came from and its media.
 */
class ShareDispatchData(
    @SerializedName("share_from") val shareFrom: String? = null,
    @SerializedName("resources") val resources: List<ShareResource> = emptyList()
)
