/*
 * Builder-style: with creates an instance, and setTargetDir and load store state. get first reads
 * only the picture's bounds, picks a power-of-two sample size, decodes once with it and writes the
 * JPEG. Nothing is shared between instances.
 */
package com.solvevio.image.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Compresses a picture before it is uploaded: it is scaled down until its long side fits
 * [MAX_SIDE] and saved as JPEG in the target directory. A GIF is kept as it is.
 */
class Luban private constructor(private val context: Context) {

    private var targetDir: String? = null
    private var source: String? = null

    fun setTargetDir(dir: String?): Luban {
        targetDir = dir
        return this
    }

    fun load(path: String?): Luban {
        source = path
        return this
    }

    /**
     * The compressed file of path (the original for a GIF or an undecodable file).
     */
    fun get(path: String?): File {
        // The argument takes precedence over the path from load; with neither,
        // IllegalArgumentException is thrown.
        val input = File(path ?: source ?: throw IllegalArgumentException("no picture to compress"))
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(input.path, bounds)
        // Zero or negative bounds mean the file could not be decoded, so the original is returned
        // untouched. A GIF is returned the same way, since JPEG output would keep only one frame.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || bounds.outMimeType == "image/gif") {
            return input
        }
        var sample = 1
        // Doubles until the long side divided by sample fits: a 4000x3000 picture tries 4000, then
        // 2000, then 1000, ending at sample 4 with about 1000x750.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2
        }
        val bitmap = BitmapFactory.decodeFile(input.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return input
        // Without a target dir the app cache dir is used; mkdirs does nothing when the dir already
        // exists.
        val dir = File(targetDir ?: context.cacheDir.absolutePath).also { it.mkdirs() }
        val output = File(dir, "${System.currentTimeMillis()}_${input.nameWithoutExtension}.jpg")
        FileOutputStream(output).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        // The bitmap is freed right after writing, since the result is the file.
        bitmap.recycle()
        return output
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 75

        @JvmStatic
        fun with(context: Context): Luban = Luban(context)
    }
}
