package unnamed

import java.io.File

class EmojiFontDelegate : ResourceDelegate() {

    override fun onError(e: Throwable) {
        Logger.logError(TAG, e)
    }

    /**
     * The font is loaded only once per process, even if the resource becomes ready more than once.
     */
    override fun onPrepared(file: File) {
        Logger.log(TAG,("onPrepared:${file.absolutePath}"))
        if(EmojiFontLoader.isLoaded()) return
        EmojiFontLoader.load(file)
    }
    companion object{
        private const val TAG = "ResourceDelegate"
    }
}
