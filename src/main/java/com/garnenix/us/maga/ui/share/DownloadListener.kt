/*
 * Callbacks for a media download, each given the id of the post it concerns.
 */
package com.garnenix.us.maga.ui.share

/**
 * Hears how the download of a shared media item goes, by its id.
 */
abstract class DownloadListener {
    abstract fun onStart(postId: Long)

    abstract fun onProgress(postId: Long, progress: Int)

    abstract fun onDownloaded(postId: Long)

    abstract fun onFailed(postId: Long)
}
