package unnamed

import android.view.View
import com.facebook.react.bridge.ReadableArray

/** Delegate interface for [ViewManager]. */
interface ViewManagerDelegate<T : View?> {
  /**
   * Set a given [View] property with the given value.
   *
   * @param view [View] to be changed.
   * @param propName property to be changed.
   * @param value new property value.
   */
  fun setProperty(view: T, propName: String, value: Any?)

  /**
   * Receives a command for the given [View].
   *
   * @param view [View] that will receive the command.
   * @param commandName name of the command.
   * @param args optional command arguments.
   */
  fun receiveCommand(view: T, commandName: String, args: ReadableArray?)
}
