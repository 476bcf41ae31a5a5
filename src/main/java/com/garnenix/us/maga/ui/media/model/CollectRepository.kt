/*
 * Sends collect-image requests for the four operations add, check, delete and fetch through a
 * CollectImgService. Each suspend method first passes its request JSON to
 * AppCommonReport.putTopPages. It then runs the matching service call inside apiCall and hands the
 * outcome to the caller's callback. The service is created on first use and shared by all four
 * methods.
 */
package com.garnenix.us.maga.ui.media.model

import cn.melbezo.frodo.api.model.ResponseCall
import cn.melbezo.frodo.api.model.ResponseCallForCollect
import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.entity.AddCollectRet
import com.garnenix.us.maga.api.entity.CheckCollectRet
import com.garnenix.us.maga.api.entity.CollectImgList
import com.garnenix.us.maga.api.service.CollectImgService
import org.json.JSONObject

class CollectRepository : BaseRepository() {

    /**
     * The service is built once, on the first read of getCollectImgService, through
     * HttpEngine.create; Kotlin's default lazy mode synchronizes that first creation across
     * threads.
     */
    private val serviceLazy: Lazy<CollectImgService> = lazy {
        createCollectImgService(
            this
        )
    }

    private fun <S> getService(serviceClass: Class<S>): S = HttpEngine.create<S>(serviceClass)

    private fun createCollectImgService(repository: CollectRepository) =
        repository.getService(CollectImgService::class.java)

    suspend fun addCollectImg(
        json: JSONObject,
        responseCall: ResponseCall<AddCollectRet>
    ) {
        // Anything thrown in this block goes to responseCall.error instead of propagating. That
        // includes errors from putTopPages, from apiCall, or from responseCall.call itself.
        runCatching {
            AppCommonReport.putTopPages(json)
            responseCall.call(
                apiCall {
                    getCollectImgService().addCollect(json)
                }
            )
        }.getOrElse {
            responseCall.error(it)
        }
    }

    suspend fun checkNetCollect(
        json: JSONObject,
        responseCall: ResponseCall<CheckCollectRet>
    ) {
        runCatching {
            AppCommonReport.putTopPages(json)
            responseCall.call(
                apiCall {
                    getCollectImgService().checkCollect(json)
                }
            )
        }.getOrElse {
            responseCall.error(it)
        }
    }

    suspend fun deleteCollectImg(
        json: JSONObject,
        responseCall: ResponseCallForCollect
    ) {
        runCatching {
            AppCommonReport.putTopPages(json)
            // The value apiCall returns is discarded. responseCall.call() takes no arguments, so
            // success is signalled only by apiCall returning without throwing.
            apiCall {
                getCollectImgService().deleteCollect(json)
            }
            responseCall.call()
        }.getOrElse {
            responseCall.error(it)
        }
    }

    suspend fun getCollectImg(
        json: JSONObject,
        responseCall: ResponseCall<CollectImgList>
    ) {
        runCatching {
            AppCommonReport.putTopPages(json)
            responseCall.call(
                apiCall {
                    getCollectImgService().fetchCollect(json)
                }
            )
        }.getOrElse {
            responseCall.error(it)
        }
    }

    /**
     * This is public, so outside callers share the same lazily created instance.
     */
    fun getCollectImgService(): CollectImgService = serviceLazy.value
}
