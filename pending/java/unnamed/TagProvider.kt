package unnamed

/**
 * A source element that exposes a text label.
 */
interface TagProvider: SourceElement {
    val label: String
}
