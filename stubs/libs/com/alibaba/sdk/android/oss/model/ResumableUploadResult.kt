// Stand-in for Aliyun OSS's ResumableUploadResult (not served by Maven): the answer to an upload, with where the object now is.
package com.alibaba.sdk.android.oss.model

class ResumableUploadResult : OSSResult() {
    var bucketName: String? = null
    var objectKey: String? = null
    var eTag: String? = null
    var location: String? = null
}
