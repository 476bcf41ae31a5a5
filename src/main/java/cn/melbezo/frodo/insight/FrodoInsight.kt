/*
 * Process-wide singleton that sets up crash and ANR reporting, loads the native library and starts
 * log uploads requested by incoming task results. init does its setup on a background coroutine
 * and sets the initialized flag, after which onInsightResult accepts results and passes their
 * "opid" to executeUploadTask. Uploads run on the same supervisor scope, one at a time. Shared
 * settings live in atomic fields, and the context falls back to AppContext when init has not
 * stored one.
 */
package cn.melbezo.frodo.insight

import android.content.Context
import android.os.SystemClock
import android.provider.Settings

import cn.melbezo.frodo.insight.crash.xcrash.XCrash
import cn.melbezo.frodo.insight.procesor.InsightAppLogProc
import cn.melbezo.frodo.insight.procesor.InsightCrashProc
import cn.melbezo.frodo.insight.sync.InsightSync
import cn.melbezo.frodo.insight.sync.storage.InsightCache

import com.google.common.hash.Hashing
import com.google.common.io.Files

import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.json.JSONObject

import com.github.anrwatchdog.ANRWatchDog
import unnamed.AppContext
import unnamed.AppProcessInfo
import unnamed.CrashReporter
import unnamed.DebugMode
import unnamed.InsightIdGenerator
import unnamed.InsightUploader
import unnamed.InsightVideoParser
import unnamed.Logger
import unnamed.NameReceiver

object FrodoInsight {

    val instance: FrodoInsight
        get() = this

    val utf8Charset = Charset.forName("UTF-8")

    val uploader by lazy { InsightUploader() }
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later init and upload
     * launches can still run.
     */
    private val uploadScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val sdkInitialized = AtomicBoolean(false)
    val taskIds = HashSet<String>()
    val uploading = AtomicBoolean(false)
    val enabled = AtomicBoolean(true)
    private val forced = AtomicBoolean(false)
    val cacheDirRef = AtomicReference<File>()
    val tempDirRef = AtomicReference<File>()
    val appIdRef = AtomicReference<String>()
    val areaRef = AtomicReference<InsightArea>()
    /**
     * Captured once when the object is first touched; elapsedRealtime counts from boot, including
     * deep sleep.
     */
    val startTimeMillis = SystemClock.elapsedRealtime()
    /**
     * Filled lazily from AppContext when init has not stored the application context yet; the !!
     * throws if both are null.
     */
    val context: Context
        get() {
            if (contextRef.get() == null) {
                contextRef.set(AppContext.get())
            }
            return contextRef.get()!!
        }
    private val contextRef = AtomicReference<Context>()
    /**
     * The same instance is handed out by extraInfo, so entries callers add, such as the Did
     * header, are what the did getter reads.
     */
    val customInfo = JSONObject()
    /**
     * optString yields "" for a missing key, which falls through to the ANDROID_ID lookup; any
     * exception there gives "1".
     */
    val did: String
        get() {
            var did = customInfo.optString(InsightHeader.Did.name)
            if (did.isNullOrEmpty()) {
                try {
                    did = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    did = "1"
                }
            }
            return did
        }

    private var libLoader: NameReceiver? = null

    /**
     * The app's own information (ids, channel, version) that goes with every report.
     */
    fun extraInfo(): JSONObject = customInfo

    /**
     * Defaults to false for every input and can only be replaced inside this object.
     */
    var tailorPredicate: (String) -> Boolean = { false }
        private set
    private var uploadJob: Job? = null

    /**
     * Streams the file through Guava's MD5; toString renders the digest as lowercase hex.
     */
    fun md5OfFile(file: File): String {
        return Files.asByteSource(file).hash(Hashing.md5()).toString()
    }

    fun md5Of(str: String): String {
        // The string is encoded with XCrash.CharSet, not utf8Charset, before hashing.
        return Hashing.md5().hashString(str, XCrash.CharSet).toString()
    }

    /**
     * JNI methods resolve only once a library providing them is loaded, for example by init or
     * loadNativeLibrary; earlier calls throw UnsatisfiedLinkError.
     */
    external fun getSTS(area: Int): STS

    external fun getHost(debug: Int, area: Int): String

    external fun forkTask()

    /**
     * A null parse drops the data silently; otherwise it is cached under a fresh VIDEO id and a
     * sync is scheduled using InsightSync.syncPeriodMillis.
     */
    fun cacheVideo(data: HashMap<String, Any>) {
        try {
            val video = InsightVideoParser.parse(data) ?: return
            InsightCache.put(InsightIdGenerator.generateId(InsightKey.VIDEO), video)
            InsightSync.scheduleSync(InsightSync.syncPeriodMillis)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun createUploadTask(
        taskType: Int,
        did: String?,
        mid: Long?,
        channel: String?,
        reason: String,
        creator: String = "FrodoEngine"
    ): String? {
        // runBlocking holds the calling thread until the report finishes; any failure returns null
        // instead of a task id.
        return runBlocking {
            try {
                InsightAppLogProc.postTaskReport(taskType, did, mid, channel, reason, creator)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    fun onInsightResult(result: String): Boolean {
        // Returns false until init's coroutine has set the flag. A result like {"opid":"42"}
        // uploads task "42", one without opid uses "", and malformed JSON throws JSONException to
        // the caller.
        synchronized(this) {
            if (!sdkInitialized.get()) {
                return false
            }
            Logger.log("Insight", result)
            val taskId = JSONObject(result).optString("opid", "")
            return executeUploadTask(taskId)
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun isUploadForced(): Boolean {
        return DebugMode.instance.isEnabled() || forced.get()
    }

    fun executeUploadTask(taskId: String): Boolean {
        // A job already running makes this return true without starting another, so that taskId is
        // not uploaded.
        if (uploadJob != null) {
            return true
        }
        if (uploadJob != null && taskId.isEmpty()) {
            return false
        }
        uploadJob = uploadScope.launch {
            try {
                InsightAppLogProc.compressAndUploadLog(context, taskId)
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                // Clearing the job in finally, even after a failure, lets the next call start a
                // new upload.
                uploadJob = null
            }
        }
        return true
    }

    @Suppress("WeakerAccess")
    fun init(context: Context, appId: String, area: InsightArea, onlyMainProcess: Boolean, libLoad: NameReceiver?) {
        // With onlyMainProcess set, a secondary process returns here with nothing stored, so
        // onInsightResult keeps returning false there.
        val mainProcess = AppProcessInfo.isMainProcess(context)
        if (onlyMainProcess && !mainProcess) {
            return
        }
        uploadScope.launch {
            try {
                this@FrodoInsight.sdkInitialized.set(true)
                this@FrodoInsight.contextRef.set(context.applicationContext)
                this@FrodoInsight.libLoader = libLoad
                this@FrodoInsight.appIdRef.set(appId)
                this@FrodoInsight.areaRef.set(area)
                // An empty appId throws into the catch below, so the library load, crash reporter
                // and watchdog are all skipped.
                if (this@FrodoInsight.appIdRef.get().isNullOrEmpty()) {
                    throw IllegalArgumentException("Unsupported App.Please contact frodo project.")
                }
                if (this@FrodoInsight.libLoader == null) {
                    System.loadLibrary("frodo")
                } else {
                    this@FrodoInsight.libLoader!!.onName("frodo")
                }
                CrashReporter.init(context)
                // The watchdog starts only if uploading is already true when this coroutine runs.
                if (this@FrodoInsight.uploading.get()) {
                    ANRWatchDog().setIgnoreDebugger(true).setANRInterceptor { elapsedMillis -> anrRemainingMillis(elapsedMillis) }.start()
                }
                if (mainProcess) {
                    InsightCrashProc.justSayOk(context)
                }
                Logger.log("Insight", "sdk init:(appId:$appId area:$area onlyMainProcess:$onlyMainProcess)")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    // Remaining time before the watchdog reports the blocked main thread
    private fun anrRemainingMillis(elapsedMillis: Long): Long {
        // ANRWatchDog postpones its report by a positive return value: 4000 ms elapsed gives 6000
        // more, while 10000 or more gives zero or less and the report fires.
        val remainingMillis = 10000L - elapsedMillis
        if (remainingMillis > 0) {
            Logger.log("Insight", "ANRWatchDog No response has been made for ANRWatchDog more than 5000 milliseconds")
        }
        return remainingMillis
    }

    /**
     * If the custom loader throws, System.loadLibrary is tried instead; a failure of that load in
     * the catch propagates to the caller.
     */
    fun loadNativeLibrary(name: String) {
        try {
            if (libLoader != null) {
                libLoader!!.onName(name)
            } else {
                System.loadLibrary(name)
            }
        } catch (throwable: Throwable) {
            System.loadLibrary(name)
        }
    }
}
