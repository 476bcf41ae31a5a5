/*
 * Acts as the progress listener for video thumbnail uploads: it ignores progress and logs the
 * completion result JSON.
 */
package com.garnenix.us.maga.ui.post.model

import com.garnenix.us.maga.upload.MagaUploader
import org.json.JSONObject
import unnamed.Logger

class ThumbnailUploadListener : MagaUploader.ProgressListener {
    override fun onProgress(totalSize: Long, currentSize: Long) {

    }

    override fun onComplete(result: JSONObject) {
        Logger.log("Draft","publish---uploadMedias--thumbkey--onComplete:" + result)
    }

}
