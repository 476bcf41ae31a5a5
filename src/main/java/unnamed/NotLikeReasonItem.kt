package unnamed

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One reason of a "not interested" entry: its id and the text shown for it.
 */
@Keep
class NotLikeReasonItem(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("text")
    val text: String? = null
)
