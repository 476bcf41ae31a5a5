/*
 * Last-resort download parameter chosen by PlayerShareDownloadProgressView.download; canDownload
 * defers to the wrapped image on each call.
 */
package com.garnenix.us.maga.ui.share

import com.garnenix.us.maga.api.entity.Image
import unnamed.PostShareParam

class FallbackDownloadTask(
    offset: Int,
    private val image: Image,
    pid: Long, tid: Long, postMid: Long, mediaId: Long,
) : PostShareParam(pid, tid, postMid, mediaId, offset) {
    override fun canDownload(): Boolean {
        return image.canDownload()
    }
}
