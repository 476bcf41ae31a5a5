/*
 * A single callback that takes the deleted file and an optional message.
 */
package unnamed

import java.io.File

/**
 * Told when a downloaded resource file fails its check and is deleted.
 */
interface ResourceErrorHandler {
    fun onError(file: File, msg: String?)
}
