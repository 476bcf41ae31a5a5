/*
 * Uploads each local media file to OSS, asks the server to register the uploaded objects, and
 * writes the returned ids into the post JSON. For every media item, the file's MD5, its MIME type
 * and a bucket/folder pair chosen by type drive the upload. Videos also get a JPEG thumbnail,
 * which goes to the image bucket. The parameters for each file are gathered into one gen-id
 * request. The ids in its resinfo then fill the -1 placeholders in imgList, in order.
 */
package com.garnenix.us.maga.ui.post.model

import android.graphics.Bitmap
import com.garnenix.us.maga.upload.LocalMedia
import com.garnenix.us.maga.upload.UploadException
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import unnamed.FileOps
import unnamed.Md5Utils
import unnamed.MediaUtils
import unnamed.OssUploadToken
import unnamed.PathManager

internal suspend fun ReviewViewModel.uploadMediaFiles(
    mediaList: List<LocalMedia>,
    imgList: MutableList<Long>,
    postJson: JSONObject,
    objectKeyPrefix: Long?
) {
    val imgIds = JSONArray()
    val videoId = JSONArray()
    // With an empty mediaList, no token, upload or gen request is made, and imgList is only copied
    // into imgs.
    if (mediaList.isNotEmpty()) {
        // One OSS token is fetched for the whole batch, and every file and thumbnail upload shares
        // it.
        val ossJson = uploader.fetchOssToken("review")

        // 列表中所有文件的总大小
        val allFileSize = mediaList.map { media ->
            val src = media.path
            val publishFile = File(src)
            val size = publishFile.length()
            size
        }.sum()

        val medias = JSONArray()

        mediaList.forEach { media ->

            // 1: 视频, 3: gif, 其他: 图片
            val type = when (media.type) {
                1 -> "video"
                3 -> "gif"
                else -> "image"
            }
            val src = media.path
            val publishFile = File(src)
            val fileMd5 = Md5Utils.fileMd5(publishFile)
            val mime = MediaUtils.getMimeType(publishFile, type)
            // Only videos (type 1) use the video bucket and directory; gifs and images share the
            // image ones.
            val bucket =
                if (media.type == 1) ossJson.videoBucket else ossJson.imageBucket
            val folder =
                if (media.type == 1) ossJson.videoDir else ossJson.imageDir
            val host = ossJson.endpoint
            val aoss = OssUploadToken(bucket!!, folder!!, host)
            val fileSize = publishFile.length()
            val objectKey =
                uploader.uploadToOss(
                    objectKeyPrefix,
                    publishFile,
                    media.localMediaUri,
                    fileMd5!!,
                    mime,
                    aoss,
                    ObjectKeyUploadListener()
                )

            // Stays null for anything that is not a video, so only videos pass a thumbnail key to
            // createGenParameter.
            var objectKey1: String? = null
            val dir = PathManager.getInstance().getDir("upload");
            PathManager.ensureDir(dir)
            if (media.type == 1) {
                // 生成视频缩略图
                val thumbFilePath = File(dir, fileMd5)
                // A cached thumbnail named by the video's MD5 is reused. If it is missing or under
                // 1024 bytes, it is deleted and regenerated as a JPEG at quality 95.
                if (!thumbFilePath.exists() || thumbFilePath.length() < 1024) {
                    FileOps.delete(thumbFilePath)
                    val bitmap = MediaUtils.getVideoThumbnail(publishFile.absolutePath)
                    MediaUtils.saveBitmap(bitmap, thumbFilePath, Bitmap.CompressFormat.JPEG, 95)
                }
                val thumbFileMd5 = Md5Utils.fileMd5(thumbFilePath);
                val bucket2 = ossJson.imageBucket
                val folder2 = ossJson.imageDir
                val host2 = ossJson.endpoint
                val aoss2 = OssUploadToken(bucket2, folder2, host2)

                objectKey1 = uploader.uploadToOss(
                    objectKeyPrefix,
                    thumbFilePath,
                    null,
                    thumbFileMd5!!,
                    "image/jpeg",
                    aoss2,
                    ThumbnailUploadListener()
                )
            }

            medias.put(
                uploader.createGenParameter(
                    media.type,
                    publishFile,
                    mime,
                    fileMd5,
                    objectKey,
                    objectKey1
                )
            )

        }

        val genJson = JSONObject().apply {
            put("res", medias)
            put("type", "review")
        }

        // A null response or a missing "resinfo" throws UploadException, so the review is not
        // sent without its media ids.
        val respRes = uploader.requestGenId(genJson)

        val resInfo = respRes?.optJSONObject("resinfo") ?: throw UploadException("resinfo is null")
        val keys = resInfo.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val objJson = resInfo.get(key) as JSONObject
            val type = objJson.optString("restype", "")
            val id = objJson.getLong("id")
            // "img" and "gif" both count as images; any other restype, including a missing one, is
            // treated as video and also fills an imgs placeholder.
            if (type.equals("img", true)) {
                imgIds.put(id)
            } else if (type.equals("gif", true)) {
                imgIds.put(id)
            } else {
                videoId.put(id)
                imgIds.put(id)
            }
        }
    }

    var imgIndex = 0
    val imgs = JSONArray()
    // Each -1 entry takes the next unused id from imgIds, in order, and other entries are kept.
    // Example: imgList [5, -1, -1] with imgIds [11, 12] becomes [5, 11, 12]. If the ids run out,
    // the remaining -1 values stay and are sent as they are.
    for (i in 0..imgList.count() - 1) {
        if (imgList[i] == -1L) {
            if (imgIndex < imgIds.length()) {
                val get = imgIds.get(imgIndex)
                imgList[i] = get as Long
                imgIndex++
            }
        }
        imgs.put(imgList[i])
    }
    // An empty imgList leaves imgs out of the post, even when uploads produced ids.
    if (imgList.isNotEmpty()) {
        postJson.put("imgs", imgs)
    }

    // When videos exist, their ids also go under "videos"; "imgs" keeps images and videos alike.
    if (videoId.length() > 0) {
        postJson.put("videos", videoId)
    }
}
