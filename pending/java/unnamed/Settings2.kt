/*
 * Process-wide, replaceable SettingsHandler, which starts as DefaultSettingsHandler.
 */
package unnamed

object Settings2 {
    var handler: SettingsHandler = DefaultSettingsHandler
}
