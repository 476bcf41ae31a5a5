// Stand-in for Aliyun OSS's OSSCustomSignerCredentialProvider (not served by Maven): the app signs each request's string to sign and returns the Authorization value.
package com.alibaba.sdk.android.oss.common.auth

abstract class OSSCustomSignerCredentialProvider {
    abstract fun signContent(content: String): String?
}
