/*
 * Gives other code one method to trigger a screen's own back handling.
 */
package unnamed

/**
 * A screen that can be asked to go back as if the back key had been pressed.
 */
interface BackPressable {
    fun performBack()
}
