// Stand-in for Aliyun OSS's OSSResult (not served by Maven): what every answer of the OSS server carries.
package com.alibaba.sdk.android.oss.model

open class OSSResult {
    var requestId: String? = null
    var responseHeader: Map<String, String> = emptyMap()
    var statusCode = 0
    /** CRC64 of the data sent; this stand-in does not compute it. */
    var clientCRC: Long? = null
    var serverCRC: Long? = null
}
