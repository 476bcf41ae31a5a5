/*
 * Reacts to the emoji font resource: failures are logged, and a delivered file is logged and then
 * loaded unless a font is already loaded.
 */
package unnamed

import cn.melbezo.frodo.download.resource.ResourceException
import java.io.File

class EmojiFontDelegate : ResourceObserver() {

    override fun onFailure(e: ResourceException) {
        Logger.logError(TAG, e)
    }

    override fun onSuccess(file: File) {
        Logger.log(TAG,("onPrepared:${file.absolutePath}"))
        if(EmojiFontLoader.isLoaded()) return
        EmojiFontLoader.load(file)
    }
    companion object{
        private const val TAG = "ResourceDelegate"
    }
}
