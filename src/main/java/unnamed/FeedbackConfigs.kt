/*
 * Plain holders filled from the server's config: a list of entries, each with display settings and
 * optional choices. Every field starts at a default, so values the server leaves out stay at that
 * default.
 */
package unnamed

/**
 * The entries of the general feedback panel, as the server configures them.
 */
class FeedbackConfigs {
    /**
     * Null until filled, so readers must check it before use.
     */
    var feedBackConfigs: ArrayList<FeedbackConfig>? = null

    /**
     * One entry: its title and icon (an image address or a drawable), the row kind (viewType),
     * whether it starts expanded (expandStatus 1), its options and whether it takes typed input
     * (inputMode 1, up to maxLength characters).
     */
    class FeedbackConfig {
        var id: Int = 0
        var title: String? = null
        var iconUrl: String? = null
        var iconRes: Int = -1
        var extra: String? = null
        var explainUrl: String? = null
        var expandStatus: Int = 0
        var viewType: Int = 0
        var action: Int = 0
        var inputHint: String? = null
        var maxLength: Int = 0
        var inputMode: Int = 0
        var options: ArrayList<FeedbackOption>? = null
    }

    class FeedbackOption {
        var value: String? = null
        var text: String? = null
    }
}
