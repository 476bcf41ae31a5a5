/*
 * Declares a source that may supply a Popup, or null when it has none.
 */
package unnamed

interface PopupProvider
{
    fun getPopup(): Popup?
}
