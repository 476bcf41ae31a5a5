package com.garnenix.us.maga.ui.message.model

import android.graphics.BitmapFactory
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.upload.MagaUploader
import java.io.File

/**
 * Uploads the pictures of chat messages.
 */
class LoadMgr private constructor() {

    private val uploader = MagaUploader()

    /**
     * Uploads the picture at path and tells where it is served from.
     */
    suspend fun imgPush(path: String): FileInfo {
        val resource = uploader.uploadImage(File(path), "chat")
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        val type = when {
            options.outMimeType == "image/gif" -> FileInfo.TYPE_GIF
            options.outMimeType == null && path.endsWith(".mp4", true) -> FileInfo.TYPE_VIDEO
            else -> FileInfo.TYPE_IMAGE
        }
        return FileInfo(type, MagaConfig.imageHost, "/img/view/id/${resource.optLong("id")}/sz/src")
    }

    companion object {
        private val instance by lazy { LoadMgr() }

        fun get(): LoadMgr = instance
    }
}
