/*
 * Sends the user's saved-post actions to the server: saving and unsaving a post, listing folders,
 * creating, deleting and renaming a folder, and paging the posts in one folder. Each call builds a
 * JSONObject body, passes it to a MyCollectService method and runs inside apiCall. The service
 * comes from HttpEngine once, on first use through getCollectService. The default folder is never
 * named in a request, and an empty or null page cursor goes out as an empty "next_cb" string.
 */
package com.garnenix.us.maga.ui.member.model

import android.text.TextUtils
import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.service.MyCollectService
import com.garnenix.us.maga.ui.member.entity.CollectPostListJson
import com.garnenix.us.maga.ui.member.entity.MyCollectListJson
import kotlin.Lazy
import org.json.JSONObject
import unnamed.DefaultCollectHelper

class MyCollectRepository : BaseRepository() {
    companion object {
        fun createService(repository: MyCollectRepository): MyCollectService {
            return repository.getService(MyCollectService::class.java)
        }
    }

    /**
     * The lazy block goes through the companion's createService to reach the private getService,
     * so the service is made only on first access.
     */
    @JvmField
    val serviceLazy: Lazy<MyCollectService> = lazy { createService(this) }

    private fun <S> getService(serviceClass: Class<S>): S {
        return HttpEngine.create(serviceClass)
    }

    fun getCollectService(): MyCollectService {
        return serviceLazy.value
    }

    suspend fun collectPost(collectName: String, postId: Long) {
        apiCall {
            val json = JSONObject()
            json.put("pid", postId)
            // An empty name adds no folder key, so an empty name and the default folder both send
            // only pid.
            if (!TextUtils.isEmpty(collectName)) {
                json.put("folder", collectName)
            }
            // The default folder is sent without a folder name
            if (DefaultCollectHelper.isDefault(collectName)) {
                json.remove("folder")
            }
            AppCommonReport.putTopPages(json)
            getCollectService().collectPost(json)
        }
    }

    suspend fun cancelCollect(postId: Long) {
        apiCall {
            val json = JSONObject()
            json.put("pid", postId)
            getCollectService().unCollectPost(json)
        }
    }

    suspend fun fetchCollect(nextCb: String) = apiCall {
        val json = JSONObject()
        // On a first page "" the key is still sent as "next_cb": "" rather than left out.
        if (TextUtils.isEmpty(nextCb)) {
            json.put("next_cb", "")
        } else {
            json.put("next_cb", nextCb)
        }

        getCollectService().fetchCollect(json)
    }

    suspend fun createCollect(name: String) = apiCall {
        val json = JSONObject()
        json.put("folder", name)
        getCollectService().createCollect(json)
    }

    suspend fun deleteCollect(name: String) = apiCall {
        val json = JSONObject()
        json.put("folder", name)
        getCollectService().deleteCollect(json)
    }

    suspend fun updateCollect(oldName: String?, newName: String?) = apiCall {
        val json = JSONObject().apply {
            // JSONObject.put with a null value removes the key, so a null name sends no key at
            // all.
            put("old_folder", oldName)
            put("new_folder", newName)
        }
        getCollectService().updateCollect(json)
    }

    suspend fun fetchPostList(nextCb: String?, collectName: String?): CollectPostListJson<Post> {
        return apiCall {
            val json = JSONObject()
            // A null name sends no folder, the same request as the default folder.
            if (collectName != null) {
                json.put("folder", collectName)
            }
            // The default folder is sent without a folder name
            if (DefaultCollectHelper.isDefault(collectName)) {
                json.remove("folder")
            }
            // A null cursor counts as empty here, so the key is always present and never removed
            // by putting null.
            if (TextUtils.isEmpty(nextCb)) {
                json.put("next_cb", "")
            } else {
                json.put("next_cb", nextCb)
            }
            getCollectService().fetchCollectMyPost(json)
        }
    }
}
