// Stand-in for Aliyun OSS's ResumableUploadRequest (not served by Maven): an upload of a file or content Uri to one object key.
package com.alibaba.sdk.android.oss.model

import android.net.Uri
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback

class ResumableUploadRequest private constructor(
    val bucketName: String,
    val objectKey: String,
    val uploadUri: Uri?,
    val uploadFilePath: String?,
    /** Checkpoint directory; this stand-in sends each file whole, so there is nothing to resume from. */
    val recordDirectory: String?
) {
    constructor(bucketName: String, objectKey: String, uploadUri: Uri?) : this(bucketName, objectKey, uploadUri, null, null)

    constructor(bucketName: String, objectKey: String, uploadFilePath: String, recordDirectory: String) :
        this(bucketName, objectKey, null, uploadFilePath, recordDirectory)

    var metadata: ObjectMetadata? = null

    internal var progress: OSSProgressCallback<ResumableUploadRequest>? = null

    /** Whether a cancelled upload is also removed from the server; this stand-in's uploads are not cancelled. */
    internal var deleteOnCancel = false

    fun setProgressCallback(callback: OSSProgressCallback<ResumableUploadRequest>?) {
        progress = callback
    }

    fun setDeleteUploadOnCancelling(delete: Boolean) {
        deleteOnCancel = delete
    }
}
