/*
 * Gson fills this tree of reasons from config JSON, taking the label from either a text or a label
 * key, with children nesting further reasons to any depth.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A reason offered when reporting something, as the config lists it; a reason may open a list of
 * finer ones.
 */
class ReportReason(
    @SerializedName("id")
    private val id: Int = 0,
    @SerializedName(value = "text", alternate = ["label"])
    private val label: String? = null,
    @SerializedName("children")
    private val children: List<ReportReason>? = null
) {
    fun getId(): Int = id

    fun getLabel(): String? = label

    fun getChildren(): List<ReportReason>? = children
}
