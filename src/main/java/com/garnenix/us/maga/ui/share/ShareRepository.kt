/*
 * Sends share-related requests to the server. Each suspend method builds a JSONObject body, moves
 * to Dispatchers.IO, and wraps the ShareService call in the inherited apiCall. The services are
 * created on first use through HttpEngine. Callers must invoke these methods from a coroutine.
 */
package com.garnenix.us.maga.ui.share

import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.service.PostService
import com.garnenix.us.maga.api.service.ShareService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.PostShareParam
import unnamed.ReviewShareParam
import unnamed.ShareParam
import unnamed.SimplePostShareParam
import unnamed.DebugLogUtil

class ShareRepository : BaseRepository() {

    /**
     * The JVM getter name is changed so it does not clash with the explicit getShareService()
     * below, which would otherwise compile to the same signature.
     */
    @get:JvmName("lazyShareService") private val shareService by lazy { createShareService() }
    private val postService by lazy { createPostService() }
    private fun createShareService() = getService(ShareService::class.java)
    private fun createPostService() = getService(PostService::class.java)

    private fun <S : Any> getService(
        serviceClass: Class<S>
    ): S {
        return HttpEngine.create(serviceClass)
    }

    fun getShareService() = shareService

    suspend fun getPushAward() = withContext(Dispatchers.IO) {
        apiCall {
            getShareService().pushOpenGetAward(JSONObject().apply {
                try {
                    this.put("scene", "countdown_inspire")
                } catch (e: Exception) {
                    DebugLogUtil.logException(e)
                }
            })
        }
    }

    suspend fun shareContent(shareParam: ShareParam, to: String) =
        withContext(Dispatchers.IO) {
            apiCall {
                getShareService().shareContent(JSONObject().apply {
                    // Each branch adds only the ids its subtype carries. Review shares send rid as
                    // well as pid and tid.
                    when (shareParam) {
                        is PostShareParam -> {
                            put("pid", shareParam.pid)
                            put("tid", shareParam.tid)
                            // An index of zero or less leaves img_index out. For example,
                            // imageIndex 2 sends img_index 2, while 0 sends no img_index at all.
                            if (shareParam.imageIndex > 0) {
                                put("img_index", shareParam.imageIndex)
                            }
                        }
                        is ReviewShareParam -> {
                            put("rid", shareParam.rid)
                            put("pid", shareParam.pid)
                            put("tid", shareParam.tid)
                        }
                        is SimplePostShareParam -> {
                            put("pid", shareParam.pid)
                            put("tid", shareParam.tid)
                        }
                    }
                    // These fields come after the branch, so type (from the param) and stype (the
                    // target argument) are set whichever subtype was passed.
                    put("type", shareParam.type)
                    put("stype", to)
                    // This runs last on the same object, so whatever it adds is part of the body
                    // that is sent.
                    AppCommonReport.putTopPages(this)
                })
            }
        }

    suspend fun shareDispatch(url: String) = withContext(Dispatchers.IO) {
        apiCall {
            getShareService().shareDispatch(JSONObject().apply {
                // The url is sent unchanged under the key ex_url.
                put("ex_url", url)
            })
        }
    }

}
