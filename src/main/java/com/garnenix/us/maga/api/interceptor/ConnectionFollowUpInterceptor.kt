/*
 * OkHttp interceptor that lets a CtRollbackStrategy rewrite every request and retry it once after
 * a network failure. The strategy first builds the outgoing request with NONE. If proceeding
 * throws IOException, the strategy classifies the failure: NONE rethrows it, and any other type
 * builds one retry request whose result or exception goes straight back to the caller.
 */
package com.garnenix.us.maga.api.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class ConnectionFollowUpInterceptor constructor(private val rollBackStrategy: CtRollbackStrategy) : Interceptor {

    interface CtRollbackStrategy {
        /**
         * 按照不同的业务需求构造request
         * @param type rollbackType即回退类型
         * @return request
         */
        fun newRollbackRequest(chain: Interceptor.Chain, @NetRollbackType type: Int): Request

        /**
         * 根据异常种类判断是否发起重试请求
         *
         * @param e 异常
         * @return 回退类型，NONE 表示不需要重试
         */
        fun hitRollbackRuleType(request: Request, e: Exception): @NetRollbackType Int
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response
        // Even the first attempt goes through the strategy, so its scheme, port and header changes
        // apply to every call.
        val originalRequest = rollBackStrategy.newRollbackRequest(chain, NONE)
        try {
            response = chain.proceed(originalRequest)
        } catch (e: IOException) {
            @NetRollbackType
            val rollbackType = rollBackStrategy.hitRollbackRuleType(originalRequest, e)
            when(rollbackType) {
                NONE -> throw e
                else -> {
                    val rollbackRequest = rollBackStrategy.newRollbackRequest(chain, rollbackType)
                    response = chain.proceed(rollbackRequest)
                    return response
                }
            }
        }

        return response
    }
}
