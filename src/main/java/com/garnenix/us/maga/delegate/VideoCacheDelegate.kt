/*
 * Sets up the video preload cache once at startup and decides whether it may use Cronet as its
 * network stack. init chooses a blocking path (initCronetThenSync) or a coroutine path
 * (launchAsyncInit). Both require Google Play Services and a non-China region before loading
 * Cronet, store the outcome in cronetReady, then give VideoPreloadCache a directory, the size
 * limit, a User-Agent header, the Cronet flag and a VideoInterceptor. The directory is "video"
 * under an existing external cache dir, or else under PathManager's "videos" dir.
 */
package com.garnenix.us.maga.delegate

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.VideoInterceptor
import com.garnenix.us.maga.ui.member.model.SettingViewModel
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CoroutineScopeManager
import unnamed.CronetLoader
import kotlinx.coroutines.Dispatchers
import unnamed.Logger
import unnamed.PathManager
import androidx.lifecycle.ViewModelStoreOwner
import unnamed.RegionUtils
import unnamed.UserAgentProvider
import unnamed.VideoPreloadCache

object VideoCacheDelegate {
    /**
     * 200 shl 20 is 200 × 1,048,576 = 209,715,200 bytes, i.e. 200 MiB.
     */
    var minCacheSize = 200L shl 20
    /**
     * 512 shl 20 = 536,870,912 bytes (512 MiB), the limit both init paths pass to
     * VideoPreloadCache.
     */
    private var maxCacheSize = 512L shl 20
    /**
     * Shared by both paths: once true, later calls skip loading Cronet; while false, each call
     * tries again.
     */
    private var cronetReady = AtomicBoolean(false)

    @JvmStatic
    fun init(context: Context, asyncLoadCacheDir: Boolean = false) {
        // asyncLoadCacheDir defaults to false, so callers get the blocking path unless they opt
        // in.
        if (!asyncLoadCacheDir) {
            //同步方式，先同步加载初始化cronet 不要主线程加载
            initCronetThenSync(context)
        } else {
            launchAsyncInit(context)
        }
    }

    private fun launchAsyncInit(context: Context) {
        Logger.log(TAG, "initAsync---coronet---start")
        CoroutineScopeManager.getScope().launch(Dispatchers.IO) {
            val cincurrentTime = System.currentTimeMillis()
            Logger.log(ResourceUtils.getTag(this), "initAsync---coronet---start:${cincurrentTime}")
            try {
                // Cronet loading and directory lookup run as two concurrent IO jobs, so setup
                // takes roughly as long as the slower one.
                val cronetResult = async(Dispatchers.IO) {
                    if (cronetReady.get().not()) {
                        try {
                            Logger.log(
                                ResourceUtils.getTag(this),
                                "async------init---cronet--in ${Thread.currentThread().name}"
                            )
                            val isSuccessFul = if (GoogleApiAvailability.getInstance()
                                    .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
                                        && RegionUtils.isChinaRegion() == false
                            ) {
                                CronetLoader.load(context)
                                CronetLoader.isLoaded()
                            } else {
                                false
                            }
                            cronetReady.set(isSuccessFul)
                        } catch (e: Throwable) {
                            // on failure the current flag is reported unchanged
                        }
                    }
                    // Returns the stored flag, so an earlier success still yields true even if
                    // this attempt was skipped or threw.
                    cronetReady.get()
                }
                val directDef = async(Dispatchers.IO) {
                    try {
                        Logger.log(
                            ResourceUtils.getTag(this),
                            "async------init---cache${Thread.currentThread().name}"
                        )
                        val appContext = context
                        // takeIf drops an external cache dir that does not exist, so the
                        // PathManager dir is used instead; File(baseDir, "video") only builds a
                        // path and does not create it.
                        val baseDir =
                            appContext.externalCacheDir?.takeIf { it.exists() }
                                ?: PathManager.getInstance().getDir("videos")
                        File(baseDir, "video")
                    } catch (e: Throwable) {
                        // A null directory makes the check below skip VideoPreloadCache.initialize
                        // on this path without entering the catch fallback.
                        null
                    }
                }
                // Awaiting rethrows any exception from either job into the outer catch.
                val cacheDir = directDef.await()
                val cronetUseable = cronetResult.await()
                if (cacheDir != null) {
                    Logger.log(
                        ResourceUtils.getTag(this),
                        "async------init---all useCornet:$cronetUseable"
                    )
                    VideoPreloadCache.initialize(
                        cacheDir,
                        maxCacheSize,
                        HttpDataSource.RequestProperties().apply {
                            set("User-Agent", UserAgentProvider.userAgent)
                        },
                        cronetUseable,
                        VideoInterceptor()
                    )
                    Logger.log(
                        ResourceUtils.getTag(this),
                        "async ok -----${System.currentTimeMillis() - cincurrentTime}"
                    )
                }
            } catch (e: Throwable) {
                // Reached when an await or initialize throws; the fallback always passes false for
                // Cronet, whatever cronetReady holds.
                Logger.log(
                    ResourceUtils.getTag(this), "async------init---failed:${e.message}"
                )
                //异步方式切换同步加载
                withContext(Dispatchers.Main) {
                    initVideoCache(context, false)
                }
            }
        }
    }

    private fun initCronetThenSync(context: Context) {
        val currentTime = System.currentTimeMillis()
        Logger.log("VideoCacheDelegate", "initAsync---coronet---start:${currentTime}")
        //同步方式，先同步加载初始化cronet 不要主线程加载
        try {
            // Skips the Play Services check and load when an earlier call already got Cronet
            // ready.
            if (cronetReady.get().not()) {
                val isSuccessFul = if (GoogleApiAvailability.getInstance()
                        .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
                        && RegionUtils.isChinaRegion().not()
                ) {
                    CronetLoader.load(context)
                    val cJob = CronetLoader.isLoaded()
                    // When loading did not finish, only the install task's state is logged; the
                    // result stays false and no wait for the task happens here.
                    if (cJob.not()) {
                        val cronetTask = CronetLoader.getInstallTask(context)
                        Log.d(
                            TAG,
                            "cronet task state isSuccessFul:${cronetTask.isSuccessful}, isComplete:${cronetTask.isComplete}"
                        )
                    }
                    cJob
                } else {
                    false
                }
                cronetReady.set(isSuccessFul)
            }
            // Passes the stored flag, not just this call's result, so a success from either path
            // still turns Cronet on.
            initVideoCache(context, cronetReady.get())
        } catch (ex: Throwable) {
            ex.printStackTrace()
            // Any throw during the checks or loading ends with the cache set up without Cronet.
            initVideoCache(context, false)
        }

        Logger.log("VideoCacheDelegate", "initAsync---cost:${System.currentTimeMillis() - currentTime}")
    }

    /**
     * Gets the SettingViewModel scoped to this activity and runs its autoClearCache.
     */
    fun initSettingViewModel(context: Activity) {
        // The cast throws ClassCastException if the activity is not a ViewModelStoreOwner.
        ViewModelProvider(context as ViewModelStoreOwner).get(SettingViewModel::class.java).autoClearCache()
    }

    private const val TAG = "VideoCacheDelegate"
    /**
     * Serves as the blocking path and the async fallback; errors are only printed, so the cache
     * can stay uninitialized with no signal to the caller.
     */
    private fun initVideoCache(context: Context, useCornet: Boolean) {
        Logger.log(TAG, "use sync init video cache")
        try {
            val baseDir = context.externalCacheDir?.takeIf { it.exists() }
                ?: PathManager.getInstance().getDir("videos")

            VideoPreloadCache.initialize(
                File(baseDir, "video"),
                maxCacheSize,
                HttpDataSource.RequestProperties().apply {
                    set("User-Agent", UserAgentProvider.userAgent)
                },
                useCornet,
                VideoInterceptor()
            )
            Logger.log(TAG, "use sync init video cache")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
