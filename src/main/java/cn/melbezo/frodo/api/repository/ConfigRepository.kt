/*
 * Exposes the config endpoints as suspend functions, each of which sends its request through
 * apiCall and returns the ConfigService result as the type its caller expects. All of them reach
 * the service through getConfigService, so they share one ConfigService instance that
 * HttpEngine.create builds on first use.
 */
package cn.melbezo.frodo.api.repository

import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.config.AppVersionJson
import com.garnenix.us.maga.api.entity.HotImgList
import com.garnenix.us.maga.api.entity.funentrance.FunEntranceConfigJson
import com.garnenix.us.maga.api.service.ConfigService
import org.json.JSONObject

/**
 * 功能描述: "config"接口请求
 */
class ConfigRepository : BaseRepository() {
    /**
     * Kotlin's lazy delegate builds the service once, on first read, and synchronizes that first
     * build. The JvmName gives the generated getter another name so it does not clash on the JVM
     * with getConfigService.
     */
    @get:JvmName("lazyConfigService") private val configService by lazy { createService() }
    private fun createService(): ConfigService {
        return getService(ConfigService::class.java)
    }

    fun <S> getService(serviceClass: Class<S>): S {
        return HttpEngine.create(serviceClass)
    }

    /**
     * 获取配置
     */
    suspend fun fetchConfig(reqJson: JSONObject): JSONObject {
        return apiCall { getConfigService().configGet(reqJson) }
    }

    /**
     * 获取配置的热门图片列表
     */
    suspend fun fetchHotImgList(reqJson: JSONObject): HotImgList {
        return apiCall { getConfigService().fetchHotImg(reqJson) }
    }
    /**
     * 获取我的入口配置
     */
    suspend fun fetchMyEntrances(): FunEntranceConfigJson {
        return apiCall { getConfigService().getMyEntrances() }
    }

    /**
     * 获取configService
     */
    fun getConfigService(): ConfigService {
        return configService
    }

    /**
     * Nothing is returned, so the caller gets no response value from this report.
     */
    suspend fun reportPlayBack(reqJson: JSONObject) {
        apiCall { getConfigService().reportPlayBack(reqJson) }
    }
    /**
     * 检查版本升级
     */
    suspend fun checkVersionUpdate(reqJson: JSONObject): AppVersionJson {
        return apiCall { getConfigService().versionUpdate(reqJson) }
    }
}
