// Stand-in for Aliyun OSS's ObjectMetadata (not served by Maven): content type, extra request headers and user metadata of an object.
package com.alibaba.sdk.android.oss.model

class ObjectMetadata {
    var contentType: String? = null

    /** Sent as x-oss-meta-<key> headers. */
    var userMetadata: Map<String?, String?>? = null

    internal val headers = LinkedHashMap<String, String>()

    fun setHeader(key: String, value: String) {
        headers[key] = value
    }
}
