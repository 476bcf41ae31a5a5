/*
 * Declares a callback with one primary and one secondary action, neither taking arguments nor
 * returning results.
 */
package unnamed

interface SimpleCallback {

    fun onPrimaryAction()

    fun onSecondaryAction()

}
