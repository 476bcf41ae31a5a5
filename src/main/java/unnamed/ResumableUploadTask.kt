/*
 * Holds a draft's OSS client and request; cancel acts only when it is given this task's own id.
 */
package unnamed

import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest

/**
 * An upload under way for one draft (id), so that deleting the draft can stop it: cancelling
 * interrupts the thread that runs the upload.
 */
class ResumableUploadTask(
    val id: Long,
    val client: OSSClient,
    val request: ResumableUploadRequest
) {
    /**
     * Captured at construction, so the object must be created on the thread that runs the upload.
     */
    private val uploadThread: Thread = Thread.currentThread()

    fun cancel(id: Long) {
        if (id == this.id) {
            uploadThread.interrupt()
        }
    }
}
