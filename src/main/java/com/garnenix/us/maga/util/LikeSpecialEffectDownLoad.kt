/*
 * Runs on an IO coroutine that converts the JSON array to LikeSpecialEffect objects and handles
 * each one in turn in a single loop. Each download streams into a .tmp file that is renamed into
 * place only after the copy completes, so a half-written file is never taken for a finished one. A
 * failure deletes the temp file, logs, and moves on to the next effect.
 */
package com.garnenix.us.maga.util

import com.garnenix.us.maga.api.config.LikeSpecialEffect
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import unnamed.AppContext
import unnamed.JsonUtil
import unnamed.Logger
import unnamed.ScopeFactory

/**
 * Fetches the files of the like special effects that the config lists, ahead of their use, into
 * files/like_effect/ under each effect's file name. An effect whose time is over is not fetched
 * and its file is removed; a file already there is kept.
 */
object LikeSpecialEffectDownLoad {

    private const val TAG = "LikeSpecialEffectDownLoad"

    @JvmStatic
    fun download(effects: JSONArray?) {
        // Null or empty input returns before any coroutine is launched.
        if (effects == null || effects.length() == 0) return
        ScopeFactory.create(Dispatchers.IO).launch {
            val dir = File(AppContext.get().filesDir, "like_effect")
            dir.mkdirs()
            // In seconds; effect.end is compared with this value.
            val now = System.currentTimeMillis() / 1000
            val list = JsonUtil.toList(effects.toString(), LikeSpecialEffect::class.java)
            for (effect in list) {
                // Entries without a file name or a URL are skipped.
                val name = effect.fileName ?: continue
                val url = effect.url ?: continue
                val file = File(dir, name)
                val end = effect.end
                // An end of 0 or less counts as no end. With now = 1000, end 999 deletes the file,
                // while end 1000 or 0 keeps it.
                if (end != null && end in 1 until now) {
                    file.delete()
                    continue
                }
                // An existing file is kept as it is, whatever the URL now says.
                if (file.exists()) continue
                val temp = File(dir, "$name.tmp")
                try {
                    URL(url).openStream().use { input -> temp.outputStream().use { input.copyTo(it) } }
                    temp.renameTo(file)
                } catch (e: Exception) {
                    temp.delete()
                    Logger.error(TAG, "download $url failed", e)
                }
            }
        }
    }
}
