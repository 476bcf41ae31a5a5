/*
 * The callback runs once per close, and implementations must handle the null that a cancel passes.
 */
package unnamed

/**
 * Told when the link input dialog closes: the link entered, or null when cancelled.
 */
interface PublishInputLinkCallback {
    fun onInput(link: String?)
}
