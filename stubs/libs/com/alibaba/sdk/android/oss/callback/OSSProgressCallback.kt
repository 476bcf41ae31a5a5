// Stand-in for Aliyun OSS's OSSProgressCallback (not served by Maven): told of the bytes sent so far.
package com.alibaba.sdk.android.oss.callback

fun interface OSSProgressCallback<T> {
    fun onProgress(request: T, currentSize: Long, totalSize: Long)
}
