/*
 * The upload contract: the listener, when given, receives total and current sizes and then the
 * server's JSON result, and the call returns the stored address.
 */
package unnamed

import java.io.File
import org.json.JSONObject

/**
 * Puts a file on the insight file store under a remote path and gives back its address.
 */
interface FileUploader {

    /**
     * With overwrite false an object that is already stored under remotePath is kept and its
     * address returned.
     */
    fun upload(file: File, remotePath: String, overwrite: Boolean, listener: Listener?): String

    interface Listener {
        fun onProgress(totalSize: Long, currentSize: Long)

        fun onComplete(result: JSONObject)
    }
}
