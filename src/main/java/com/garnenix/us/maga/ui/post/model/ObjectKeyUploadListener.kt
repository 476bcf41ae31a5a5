/*
 * Acts as the progress listener for each main media upload: it ignores progress and only logs when
 * the upload completes.
 */
package com.garnenix.us.maga.ui.post.model

import com.garnenix.us.maga.upload.MagaUploader
import org.json.JSONObject
import unnamed.Logger

class ObjectKeyUploadListener : MagaUploader.ProgressListener {
    override fun onProgress(totalSize: Long, currentSize: Long) {

    }

    override fun onComplete(result: JSONObject) {
        Logger.log("ReviewViewModel","publish---uploadMedias--objectKey--onComplete")
    }
}
