// Stand-in for Aliyun OSS's CopyObjectRequest (not served by Maven): a server-side copy of one object to another key.
package com.alibaba.sdk.android.oss.model

class CopyObjectRequest(
    val sourceBucketName: String,
    val sourceKey: String,
    val destinationBucketName: String,
    val destinationKey: String
) {
    /** When set, the copy gets this metadata instead of the source's. */
    var newObjectMetadata: ObjectMetadata? = null
}
