package com.garnenix.us.maga.ui.share

import unnamed.ReviewShareParam

/**
 * Review share task. It always allows download.
 */
class ReviewDownloadTask(
    offset: Int,
    rid: Long, pid: Long, tid: Long, postMid: Long, reviewMid: Long, mediaId: Long
) : ReviewShareParam(rid, pid, tid, postMid, reviewMid, mediaId, offset) {
    override fun canDownload(): Boolean {
        // 默认可以下载
        return true
    }
}
