/*
 * Keeps a user's collected images in step with the server and with two per-user JSON lists in
 * shared preferences. The synced list, which holds the check key, is stored under
 * "collect_image_key_" plus the user id, and a list of failed entries under
 * "collect_image_key_error" plus the user id. Network methods launch on mainScope, pass a
 * JSONObject to CollectRepository and post their listener or callback calls back onto mainScope.
 * checkLocalAndNetCollectIsSame sends the stored check key, and a result of 0 makes
 * getFavoriteListImage refetch and overwrite the synced list through saveFavoriteList.
 * getMergedFavoriteList then reads both lists together.
 */
package com.garnenix.us.maga.ui.media.model

import cn.melbezo.frodo.api.model.OnCollectImgListener
import cn.melbezo.frodo.api.model.ResponseCall
import cn.melbezo.frodo.api.model.ResponseCallForCollect
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.api.entity.AddCollectRet
import com.garnenix.us.maga.api.entity.CheckCollectRet
import com.garnenix.us.maga.api.entity.CollectImg
import com.garnenix.us.maga.api.entity.CollectImgList
import com.garnenix.us.maga.upload.LocalMedia
import com.garnenix.us.maga.upload.MagaUploader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import unnamed.json
import unnamed.md5

/**
 * Holds no list state in fields: each method rereads preferences with the current
 * MemberProfileManager.getUserId(), so a different user id reads and writes different keys.
 */
object CollectModel {


    /**
     * Everything that calls a listener or callback is launched here so that it runs on the main
     * thread.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * Used only by addFavoriteImage, to handle the first response away from the main thread.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)
    private val repository: CollectRepository = CollectRepository()

    /**
     * Hashes the file at path and sends the hash as "md5". An exist code of 1 or -2 is reported at
     * once, and -1 triggers an upload followed by a second addCollectImg. Any other code reaches
     * the listener with no callback at all.
     */
    fun addFavoriteImage(
        path: String?,
        localMedia: LocalMedia,
        listener: OnCollectImgListener
    ) {
        mainScope.launch {
            runCatching {
                val paramJSON = JSONObject()
                val file = File(path)
                val md5 = file.md5()!!.uppercase()
                paramJSON.put("md5", md5)
                var exist: Long? = null
                repository.addCollectImg(paramJSON, object : ResponseCall<AddCollectRet> {
                    override fun call(t: AddCollectRet) {
                        // Result handling is moved to the IO dispatcher (the upload blocks); the
                        // listener is called on the main thread, as it updates views.
                        ioScope.launch {
                            runCatching {
                                val exist2 = t.exist
                                exist = exist2
                                // Marks the result as coming from the first request; only the
                                // upload branch sets it to true.
                                t.secondPost = false
                                when (exist2) {
                                    -2L -> mainScope.launch {
                                        listener.onSuccess(mutableListOf(AddCollectRet(t.imgId, exist = -2L, secondPost = false)))
                                    }

                                    1L -> mainScope.launch {
                                        listener.onSuccess(mutableListOf(AddCollectRet(t.imgId, exist = 1L, secondPost = false)))
                                    }

                                    -1L -> {
                                        // Not known to the server yet: upload the file, then collect it by its new id
                                        val uploader = MagaUploader()
                                        // The cast throws if uploadImage returns anything but a
                                        // JSONObject; onFailure below then reports it through
                                        // onFailed.
                                        val ret =
                                            uploader.uploadImage(file, "post") as JSONObject
                                        // optLong yields 0 when the upload result has no numeric
                                        // "id", so the second request would then carry img_id 0.
                                        val imgId = ret.optLong("id")
                                        // paramJSON still holds "md5", so the second request sends
                                        // both the hash and the new img_id.
                                        paramJSON.put("img_id", imgId)
                                        repository.addCollectImg(paramJSON, object :
                                            ResponseCall<AddCollectRet> {
                                            override fun call(t: AddCollectRet) {
                                                mainScope.launch {
                                                    // secondPost true lets the listener tell this result
                                                    // apart from the 1 and -2 results, which are
                                                    // reported with false.
                                                    t.secondPost = true
                                                    listener.onSuccess(mutableListOf(t))
                                                    exist = t.existCode
                                                }
                                            }

                                            override fun error(throwable: Throwable) {
                                                mainScope.launch {
                                                    listener.onFailed(throwable)
                                                }
                                            }
                                        })
                                    }

                                    else -> {}
                                }
                            }.onFailure {
                                // Catches exceptions thrown on the IO thread, such as from the
                                // upload or the cast, and reports them on the main thread.
                                mainScope.launch { listener.onFailed(it) }
                            }
                        }
                    }

                    override fun error(throwable: Throwable) {
                        mainScope.launch {
                            listener.onFailed(throwable)
                        }
                    }
                })
            }.onFailure {

            }
        }
    }

    /**
     * Collects an image that already has a server id, so no hashing or upload takes place. The
     * listener receives the server's object unchanged, only for exist 1 or -2; other codes produce
     * no callback.
     */
    fun addFavoriteImageForApp(imgIdIn: Long, listener: OnCollectImgListener) {
        mainScope.launch {
            kotlin.runCatching {
                val paramJSON = JSONObject()
                paramJSON.put("img_id", imgIdIn)
                var exist: Long? = null
                repository.addCollectImg(paramJSON, object : ResponseCall<AddCollectRet> {
                    override fun call(t: AddCollectRet) {
                        mainScope.launch {
                            val exist2 = t.exist
                            exist = exist2
                            when (exist2) {
                                1L -> {
                                    listener.onSuccess(mutableListOf(t))
                                }

                                -2L -> {
                                    listener.onSuccess(mutableListOf(t))
                                }

                                else -> {

                                }
                            }
                        }
                    }

                    override fun error(throwable: Throwable) {
                        mainScope.launch {
                            listener.onFailed(throwable)
                        }
                    }

                })
            }
        }
    }

    /**
     * Prepends an entry to the stored failed list, so the newest failure comes first. A new list
     * is created when nothing can be read or its list field is null, and the whole list is then
     * written back.
     */
    fun addToLocalList(t: CollectImg) {

        val list = getLocalErrorList() ?: CollectImgList()
        if (list.list == null) {
            list.list = arrayListOf(t)
        } else {
            list.list!!.add(0, t)
        }

        val saveData = list.json
        val refresh = ActivityUtils.RefreshActions
        val preferences = MagaSharedPreferences.CollectImg

        refresh.getPreferences(preferences)
            .edit()
            .putString("collect_image_key_error" + MemberProfileManager.getUserId(), saveData)
            .apply()
    }

    /**
     * Uses keyIn when given, otherwise the check key from the stored synced list. A result of 0
     * refetches the first page without a cursor. Any other result or an error does nothing.
     */
    fun checkLocalAndNetCollectIsSame(keyIn: String? = null) {
        mainScope.launch {
            kotlin.runCatching {
                val localCheckKey = keyIn ?: getLocalCheckKey()
                val paramJSON = JSONObject().apply {
                    put("check_key", localCheckKey)
                }
                repository.checkNetCollect(paramJSON, object : ResponseCall<CheckCollectRet> {
                    override fun call(t: CheckCollectRet) {
                        if (t.result == 0L) {
                            getFavoriteListImage()
                        }
                    }

                    override fun error(throwable: Throwable) {

                    }

                })
            }
        }
    }

    /**
     * Sends the ids as "img_ids" and reports success with an empty list. Neither stored list is
     * changed here.
     */
    fun deleteFavoriteImage(imgIds: ArrayList<Long>, listener: OnCollectImgListener) {
        mainScope.launch {
            kotlin.runCatching {
                val paramJSON = JSONObject()
                paramJSON.put("img_ids", imgIds)

                repository.deleteCollectImg(paramJSON, object : ResponseCallForCollect {
                    override fun call() {
                        mainScope.launch {
                            listener.onSuccess(mutableListOf())
                        }
                    }

                    override fun error(throwable: Throwable) {
                        mainScope.launch {
                            listener.onFailed(throwable)
                        }
                    }
                })
            }.onFailure {

            }
        }
    }

    /**
     * Removes only the first failed entry whose imgId matches and saves once. Later duplicates
     * stay, and nothing is written when no entry matches.
     */
    fun removeFromLocalList(id: Long) {

        val list = getLocalErrorList()
        if (list != null && list.list != null) {
            val size = list.list!!.size
            for (i in 0 until size) {
                if (list.list!![i].imgId == id) {
                    list.list!!.removeAt(i)
                    val saveJson = list.json
                    val refresh = ActivityUtils.RefreshActions
                    val preferences = MagaSharedPreferences.CollectImg

                    refresh.getPreferences(preferences)
                        .edit()
                        .putString("collect_image_key_error" + MemberProfileManager.getUserId(), saveJson)
                        .apply()
                    // Required: size was taken before the loop and removeAt shifts the later
                    // entries down, so going on would index past the end.
                    break
                }
            }
        }
    }

    /**
     * Returns the checkKey of the stored synced list, or null when it cannot be parsed.
     */
    suspend fun getLocalCheckKey(): String? {
        val refresh = ActivityUtils.RefreshActions
        val preferences = MagaSharedPreferences.CollectImg

        val saveData = refresh.getPreferences(preferences).getString(
            "collect_image_key_" + MemberProfileManager.getUserId(), ""
        )

        return runCatching {
            saveData.json(CollectImgList::class.java).checkKey
        }.getOrElse {

            null
        }
    }

    /**
     * Fetches one page, using nextCb as the "nextcb" cursor. With org.json, putting a null value
     * removes the key, so the first page is requested without it. On error the callback is never
     * invoked.
     */
    fun getFavoriteListImage(
        nextCb: String? = null,
        call: ((ArrayList<CollectImg>?) -> Unit)? = null
    ) {
        mainScope.launch {
            kotlin.runCatching {
                val paramJSON = JSONObject().apply {
                    put("nextcb", nextCb)
                }
                repository.getCollectImg(paramJSON, object : ResponseCall<CollectImgList> {
                    override fun call(t: CollectImgList) {
                        // Each response replaces the whole stored synced list with this page
                        // before the callback is posted.
                        saveFavoriteList(t)
                        mainScope.launch {
                            call?.invoke(t.list)
                        }
                    }

                    override fun error(throwable: Throwable) {

                    }

                })
            }
        }
    }

    /**
     * Sets the status of the first failed entry with a matching imgId and rewrites the list. The
     * synced list is not touched, and no write happens without a match.
     */
    fun updateFavoriteStatus(id: Long, status: Int) {
        val list = getLocalErrorList()

        if (list != null && list.list != null) {
            val size = list.list!!.size
            for (i in 0 until size) {
                if (list.list!![i].imgId == id) {
                    list.list!![i].status = status
                    val saveJson = list.json

                    val refresh = ActivityUtils.RefreshActions
                    val preferences = MagaSharedPreferences.CollectImg
                    refresh.getPreferences(preferences)
                        .edit()
                        .putString("collect_image_key_error" + MemberProfileManager.getUserId(), saveJson)
                        .apply()
                    break
                }
            }
        }
    }

    /**
     * Reads the failed list for the current user and returns null instead of throwing when it
     * cannot be parsed.
     */
    fun getLocalErrorList(): CollectImgList? {
        val refresh = ActivityUtils.RefreshActions
        val preferences = MagaSharedPreferences.CollectImg

        val saveData = refresh.getPreferences(preferences).getString(
            "collect_image_key_error" + MemberProfileManager.getUserId(), ""
        )

        return runCatching {
            saveData.json(CollectImgList::class.java)
        }.getOrElse {
            null
        }
    }

    /**
     * Returns the failed entries followed by the synced ones. For example, failed [A] and synced
     * [B, C] give [A, B, C]. Duplicates are kept, and a parse failure of either list makes the
     * whole result null.
     */
    fun getMergedFavoriteList(): ArrayList<CollectImg>? {
        val refresh = ActivityUtils.RefreshActions
        val preferences = MagaSharedPreferences.CollectImg

        val localCollectData = refresh.getPreferences(preferences).getString(
            "collect_image_key_" + MemberProfileManager.getUserId(), ""
        )

        val localCollectErrorData = refresh
            .getPreferences(preferences)
            .getString(
                "collect_image_key_error" + MemberProfileManager.getUserId(), ""
            )

        return runCatching {
            val localCollectList = localCollectData.json(CollectImgList::class.java)
            val localErrorList = localCollectErrorData.json(CollectImgList::class.java)

            // Failed entries come first, followed by the synced list
            val errorArrayList = localErrorList?.list ?: return localCollectList?.list
            // addAll changes only the freshly parsed copy; neither stored string is modified.
            localCollectList?.list?.let { errorArrayList.addAll(it) }
            errorArrayList
        }.getOrElse {
            null
        }
    }

    /**
     * Writes the whole list, checkKey included, under the synced key that getLocalCheckKey and
     * getMergedFavoriteList read; apply() saves asynchronously.
     */
    fun saveFavoriteList(t: CollectImgList) {
        val saveData = t.json
        val refresh = ActivityUtils.RefreshActions
        val preferences = MagaSharedPreferences.CollectImg

        refresh.getPreferences(preferences)
            .edit()
            .putString("collect_image_key_" + MemberProfileManager.getUserId(), saveData)
            .apply()
    }
}
