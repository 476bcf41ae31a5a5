/*
 * Wraps the upload endpoints and the local upload-task table. The Retrofit service is created
 * lazily on first use. getOssToken runs a blocking call on the IO dispatcher and turns a failed or
 * empty response into OssTokenException. initDbData reuses a stored task with the same path and
 * md5, or inserts a new one with a random object path from getObjectPath.
 */
package com.garnenix.us.maga.upload.api

import android.text.TextUtils
import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.upload.OSSTokenJson
import com.garnenix.us.maga.storage.AppDatabase
import com.garnenix.us.maga.upload.OssTokenException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Call
import unnamed.Logger
import unnamed.UploadTaskDao
import unnamed.UploadTask
import java.util.UUID

class UploadRepository : BaseRepository() {

    private fun <S> getService(serviceClass: Class<S>): S {
        return HttpEngine.create<S>(serviceClass)
    }

    /**
     * Created on first access through uploadService, so HttpEngine is not used until a request is
     * made.
     */
    val service = lazy { createService(this) }

    private fun createService(repository: UploadRepository): MamaUploadService {
        return repository.getService(MamaUploadService::class.java)
    }

    val uploadService: MamaUploadService
        get() = service.value

    fun requestGenId(body: JSONObject): Call<JSONObject> {
        return uploadService.genId(body)
    }

    suspend fun getOssToken(type: String): OSSTokenJson = withContext(Dispatchers.IO) {
        val data1 = mutableMapOf<String, Any?>()
        data1["version"] = 1
        data1["type"] = type
        val requestBuff = JSONObject(data1)
        val call = uploadService.getOssToken(requestBuff)
        Logger.d("Uploader", "publish---getOssToken")
        // execute() blocks until the response arrives, which is why the whole body runs under
        // Dispatchers.IO.
        val response = call.execute()
        if (!response.isSuccessful) {
            Logger.d("Uploader", "init oss upload init():" + response.message())
            throw OssTokenException("can't get oss token:" + response.code() + " msg:" + response.message())
        }
        return@withContext response.body()
            ?: throw OssTokenException("can't get oss token:ossTokenJson is null ")
    }

    /**
     * 构造上传到oss的objectPath
     */
    fun getObjectPath(type: String): String {
        var uid = UUID.randomUUID().toString()
        // Example: type "img" and a UUID starting "3fa85f64-5717" give "img/3f/a8/5f64-5717…"; the
        // first four characters become two directory levels.
        return type + "/" + uid.substring(0, 2) + "/" + uid.substring(
            2,
            4
        ) + "/" + uid.substring(4)
    }

    /**
     * 上传开始前在数据库查询或者插入一条记录
     */
    fun initDbData(dir: String, path: String, md5: String): UploadTask {
        val dao: UploadTaskDao = AppDatabase.getInstance().getFourthDao()
        var data: UploadTask?
        //1. 根据文件MD5,path,查询数据库中有无已上传的数据
        data = dao.findByPathAndMd5(path, md5)
        //2. 无上传数据或者在数据库有上传数据但未获取到objectPath
        if (null == data || TextUtils.isEmpty(data.objectPath)) {
            data = UploadTask()
            data.path = path
            data.objectPath = getObjectPath(dir)
            data.md5 = md5
            //3. 插入数据至数据库
            dao.insert(data)
        }
        // Returns either the stored row unchanged or the new record, so the caller always gets a
        // task whose objectPath is set.
        return data
    }

    /**
     * 获取oss鉴权
     */
    fun getOssTokenAuth(data: JSONObject): Call<OSSToken> {
        return uploadService.getOssTokenAuth(data)
    }
}
