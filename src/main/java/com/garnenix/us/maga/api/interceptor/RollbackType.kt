/*
 * Rollback type codes checked by ConnectionFollowUpInterceptor and its strategy.
 */
package com.garnenix.us.maga.api.interceptor

const val NONE = 0 //不需要重试
const val SSL_ERROR = 1 //ssl 握手证书问题
