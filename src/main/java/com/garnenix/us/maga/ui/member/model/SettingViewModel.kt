/*
 * Backs a settings screen by measuring and clearing the app cache directory and by passing
 * privacy, push and playback settings to two repositories. Cache work switches to the IO
 * dispatcher with withContext. calculateDirSize walks the directory tree and feeds both the raw
 * byte count used by autoClearCache and the formatted text shown by setCacheText. Fire-and-forget
 * calls run in viewModelScope and are cancelled when the view model is cleared. The privacy update
 * methods are suspend functions, so callers must run them inside a coroutine.
 */
package com.garnenix.us.maga.ui.member.model

import unnamed.AppContext
import android.text.format.Formatter
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import cn.melbezo.frodo.api.repository.ConfigRepository
import com.garnenix.us.maga.ui.member.entity.PrivacySettingConfig
import com.garnenix.us.maga.ui.setting.service.SettingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.FileUtils
import unnamed.Logger
import java.io.File

class SettingViewModel : BaseViewModel() {
    private val settingRepository = SettingRepository()
    private val configRepository = ConfigRepository()

    // Cache size above which autoClearCache deletes the cache directory
    private var cacheLimit: Long = 200L * 1024 * 1024

    /**
     * Deletes the whole cache directory only when it exceeds cacheLimit: 150 MiB is kept, while
     * 250 MiB is deleted. Because runCatching is inline, return@launch leaves the coroutine and
     * skips the deletion.
     */
    fun autoClearCache() {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                Logger.log("autoClearCache", "------")
                val cacheSize = getCacheSizeBytes()
                if (cacheSize <= cacheLimit) {
                    return@launch
                }
                deleteCacheFile()
            }.onFailure { it.printStackTrace() }
        }
    }

    /**
     * The callback runs after the deletion attempt even if it failed, because runCatching swallows
     * the error.
     */
    fun clearCache(call: suspend () -> Unit) {
        viewModelScope.launch {
            runCatching {
                deleteCacheFile()
            }.onFailure { it.printStackTrace() }
            call.invoke()
        }
    }

    suspend fun deleteCacheFile() {
        withContext(Dispatchers.IO) {
            FileUtils.delete(AppContext.get().cacheDir)
        }
    }

    suspend fun getCacheSize(): String = withContext(Dispatchers.IO) {
        val cacheDir = AppContext.get().cacheDir
        val cacheSize = calculateDirSize(cacheDir)
        // A size of zero yields an empty string, so the label shows nothing instead of "0 B".
        if (cacheSize > 0) {
            Formatter.formatFileSize(AppContext.get(), cacheSize)
        } else {
            ""
        }
    }

    suspend fun getCacheSizeBytes(): Long {
        return withContext(Dispatchers.IO) {
            calculateDirSize(AppContext.get().cacheDir)
        }
    }

    /**
     * Recursively sums file lengths. listFiles returns null for a plain file or an unreadable
     * directory, so passing a file, or hitting a read error, counts as 0.
     */
    fun calculateDirSize(file: File): Long {
        val files = file.listFiles()
        if (files.isNullOrEmpty()) return 0
        var fileSize = 0L
        for (child in files) {
            fileSize += if (child.isDirectory) {
                calculateDirSize(child)
            } else {
                child.length()
            }
        }
        return fileSize
    }

    suspend fun getPrivacySettingConfig(): PrivacySettingConfig {
        return settingRepository.getPrivacySettingConfig()
    }

    fun reportPlayBack(type: String, value: Int) {
        viewModelScope.launch {
            // Failures are discarded without logging.
            runCatching {
                val param = JSONObject()
                param.put(type, value)
                configRepository.reportPlayBack(param)
            }
        }
    }

    /**
     * getCacheSize computes on IO and resumes on the main dispatcher, so the TextView is updated
     * on the UI thread.
     */
    fun setCacheText(textView: TextView) {
        viewModelScope.launch {
            textView.text = getCacheSize()
        }
    }

    suspend fun updateStatus(status: Int) {
        settingRepository.setPrivacyChatConfig(status)
    }

    suspend fun updateOnlyMe(onlyMe: Boolean) {
        settingRepository.setPrivacyCommentsConfig(onlyMe)
    }

    suspend fun updateFriendVisibility(onlyMe: Boolean) {
        settingRepository.setPrivacyLikesConfig(onlyMe)
    }

    fun updatePushState(
        pushType: String,
        state: Int,
        call: () -> Unit = { },
        error: (e: Throwable) -> Unit = {},
    ) {
        viewModelScope.launch {
            // call runs only if updatePushState returns normally. Any Throwable goes to error.
            try {
                // The payload holds a single key, so updatePushState("comment", 1) sends
                // {"comment":1}.
                val param = JSONObject()
                param.put(pushType, state)
                settingRepository.updatePushState(param)
                call()
            } catch (e: Throwable) {
                error(e)
            }
        }
    }
}
