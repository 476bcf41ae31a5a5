/*
 * Subclasses must write onSuccess and onFailure, while start, both progress hooks and release
 * default to empty bodies, so an observer can ignore every step before the result.
 */
package unnamed

import cn.melbezo.frodo.download.resource.ResourceException
import java.io.File

/**
 * Follows one remote resource requested from ResourceManager. start comes when a download is
 * needed, progress while it runs, and release just before the final onSuccess or onFailure; the
 * steps before the result are optional to handle.
 */
abstract class ResourceObserver {
    open fun start() {}

    open fun onProgress(fraction: Float) {}

    open fun onUpdateProgress(fraction: Float) {}

    open fun release() {}

    abstract fun onSuccess(file: File)

    abstract fun onFailure(e: ResourceException)
}
