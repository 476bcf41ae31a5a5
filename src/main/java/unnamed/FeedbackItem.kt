/*
 * The @JvmOverloads constructor lets Java pass only id, or id and value; extra and explainUrl are
 * set afterwards.
 */
package unnamed

/**
 * What the user picked in the feedback panel: the config id, and for an option or a typed reason
 * its value and text.
 */
class FeedbackItem @JvmOverloads constructor(
    val id: Int,
    val value: String? = null,
    val text: String? = null
) {
    var extra: String? = null
    var explainUrl: String? = null
}
