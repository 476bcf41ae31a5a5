// Stand-in for Aliyun OSS's ClientConfiguration (not served by Maven): timeouts and retries of the client's HTTP requests.
package com.alibaba.sdk.android.oss

class ClientConfiguration {
    var connectionTimeout = 60 * 1000
    var socketTimeout = 60 * 1000
    /** Requests of this stand-in run on the caller's thread, one at a time, so this limit is kept only. */
    var maxConcurrentRequest = 5
    var maxErrorRetry = 2
}
