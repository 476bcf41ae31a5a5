// Stand-in for Aliyun OSS's CopyObjectResult (not served by Maven): the answer to a server-side copy.
package com.alibaba.sdk.android.oss.model

class CopyObjectResult : OSSResult() {
    var eTag: String? = null
}
