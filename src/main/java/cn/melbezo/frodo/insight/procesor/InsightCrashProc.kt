/*
 * Records app crashes as database tasks and later reports them. saveCrash builds a crash task
 * whose pattern is an MD5 fingerprint from sanitizeStack, may dump a heap file through Tailor
 * first, stores the task and asks InsightSync to dispatch. sendCrashReport then takes one pending
 * task and hands it to processPendingTask, which uploads the log file and heap dump, posts the
 * task JSON through InsightApi, and either marks the task with status 1 or increments its
 * retryCount. justSayOk stores a bare task of type 0 with summary "crash" and no detail.
 */
package cn.melbezo.frodo.insight.procesor

import android.content.Context
import android.os.Build
import android.os.SystemClock
import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.InsightHeader
import cn.melbezo.frodo.insight.InsightKey
import cn.melbezo.frodo.insight.api.InsightApi
import cn.melbezo.frodo.insight.crash.CrashMode
import cn.melbezo.frodo.insight.crash.Tailor
import cn.melbezo.frodo.insight.database.InsightDatabase
import cn.melbezo.frodo.insight.entity.CrashDetail
import cn.melbezo.frodo.insight.sync.InsightSync
import com.google.re2j.Pattern
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.CrashTaskDao
import unnamed.FileUploader
import unnamed.InsightDeviceFactory
import unnamed.InsightIdGenerator
import unnamed.InsightTask
import unnamed.Logger

object InsightCrashProc {

    /**
     * Each pattern is compiled on first use. This one cuts line numbers from frames, so ":42)"
     * becomes ")" and "(Foo.kt:42)" becomes "(Foo.kt)".
     */
    val codeLinePattern by lazy { Pattern.compile("""\(?[+:]\d{1,6}\)""") }
    val nativeLinePattern by lazy { Pattern.compile("""\(\d{1,6}\)""") }
    val nativePattern by lazy { Pattern.compile("""[#0-9a-fpc ]{15,18}""") }
    val addressPattern by lazy { Pattern.compile("""[xb0-9a-f()]{12}""") }
    val systemLibraryPattern by lazy { Pattern.compile("""[ (_Z]{4}""") }
    val offsetPattern by lazy { Pattern.compile("""offset [bxa-f0-9]{8,10}""") }
    val stackPattern by lazy { Pattern.compile("""r.  [0-9a-f]{8,16}""") }
    val whiteSpacePattern by lazy { Pattern.compile("""\s""") }

    /**
     * Builds a fingerprint that stays the same when crashes differ only in line numbers,
     * addresses, offsets, register dumps or whitespace.
     */
    fun sanitizeStack(cause: String): String {
        var str = cause
        // A cause with fewer than 10 lines is fingerprinted whole, with no trimming.
        cause.lines().takeIf { it.isNotEmpty() && it.size >= 10 }?.let {
            val sb = StringBuilder()
            var count = 0
            for ((i, line) in it.withIndex()) {
                // Keeps at most the first 10 non-empty lines that pass the filter; later lines are
                // still iterated but ignored.
                if (count < min(10, it.size) && line.isNotEmpty()) {
                    // Keeps only the text after the first "==". For "abc==def", indexOf is 3, so
                    // the offset is 5 and "def" is kept. The min on the next line keeps the start
                    // inside the line: for "ab==", the offset 4 is clamped to 3, leaving "=".
                    val offset = if (line.contains("==")) max(line.indexOf("==") + 2, 0) else 0
                    line.subSequence(min(offset, line.length - 1), line.length).let extracted@{ extracted ->
                        if (!systemLibraryPattern.matcher(extracted).matches()) {
                            sb.append(extracted).append("\n")
                            count++
                        }
                    }
                }
            }
            str = sb.toString()
        }

        // The order matters. Code line numbers are turned into ")" before nativeLinePattern runs,
        // and whitespace goes last because nativePattern, offsetPattern and stackPattern match
        // spaces.
        var result = codeLinePattern.matcher(str).replaceAll(")")
        result = nativeLinePattern.matcher(result).replaceAll("")
        result = nativePattern.matcher(result).replaceAll("")
        result = addressPattern.matcher(result).replaceAll("")
        result = offsetPattern.matcher(result).replaceAll("")
        result = stackPattern.matcher(result).replaceAll("")
        result = whiteSpacePattern.matcher(result).replaceAll("")
        return FrodoInsight.md5Of(result)
    }

    /**
     * Whitespace is removed first, so spaced forms such as "Out Of Memory" still match the
     * case-insensitive checks.
     */
    fun isOutOfMemory(cause: String): Boolean {
        return whiteSpacePattern.matcher(cause).replaceAll("").let {
            it.contains("outofmemory", true) || it.contains("appvssabnormalvmsize", true)
        }
    }

    /**
     * Runs on the IO dispatcher, inserts the task inside withDatabase, then triggers a sync.
     */
    suspend fun justSayOk(context: Context) {
        withContext(Dispatchers.IO) {
            val deviceInfo = InsightDeviceFactory.create(context)
            val id = InsightIdGenerator.generateId(InsightKey.CRASH)
            val task =
                InsightTask(
                    id,
                    0,
                    deviceInfo,
                    null,
                    "crash",
                    "",
                    "",
                    null,
                    null,
                    System.currentTimeMillis() / 1000,
                    0,
                    0
                )
            InsightDatabase.withDatabase {
                insert(task)
            }
            InsightSync.dispatchSync()
        }
    }

    /**
     * Runs synchronously on the calling thread and writes through getDatabase() directly. The heap
     * dump below adds to the time before the task is stored.
     */
    fun saveCrash(crashMode: CrashMode, context: Context, detail: CrashDetail, logPath: String?) {
        val st = SystemClock.elapsedRealtime()
        val deviceInfo = InsightDeviceFactory.create(context)
        Logger.i(
            "Insight",
            "pre save ${crashMode} crash.logPath:${logPath}.deviceInfo cost:${SystemClock.elapsedRealtime() - st}"
        )
        val cause = detail.cause
        if (cause.isNotEmpty()) {
            // A heap dump is taken only when the cause is non-empty, uploads are forced, and the
            // cause either passes tailorPredicate or looks like an out-of-memory error.
            if (FrodoInsight.isUploadForced()) {
                if (FrodoInsight.tailorPredicate(cause) || isOutOfMemory(cause)) {
                    try {
                        val file = Tailor.hprof
                        try {
                            file.delete()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        // The second argument is false on devices whose CPU_ABI starts with "x86"
                        // and true on all others.
                        Tailor.dumpHprofData(
                            file.absolutePath,
                            !Build.CPU_ABI.lowercase(Locale.getDefault())
                                .startsWith("x86")
                        )
                        // hprofUrl holds a local path until processPendingTask swaps it for the
                        // uploaded location.
                        detail.hprofUrl = file.absolutePath
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // Caps the stored stacktrace at 20 * 1024 = 20480 characters.
        detail.stacktrace =
            detail.stacktrace.subSequence(0, min(detail.stacktrace.length, 20 * 1024)).toString()

        // Type 1 marks a real crash, as opposed to the type 0 task from justSayOk. The summary is
        // the lowercased mode name, and the report keeps the raw cause.
        val task = InsightTask(
            id = InsightIdGenerator.generateId(InsightKey.CRASH),
            type = 1,
            deviceInfo = deviceInfo,
            detail = detail,
            summary = crashMode.name.lowercase(Locale.getDefault()),
            report = cause,
            pattern = sanitizeStack(cause),
            null,
            logPath = logPath,
            System.currentTimeMillis() / 1000,
            0,
            0
        )
        InsightDatabase.getDatabase().getInsightDao().insert(task)
        Logger.i("Insight", "save ${crashMode} crash${task.name}")
        InsightSync.dispatchSync(true)
    }

    /**
     * Handles at most one pending task per call. release() runs inside the same block after
     * processing, and any throwable is only printed.
     */
    fun sendCrashReport() {
        try {
            InsightDatabase.withDatabase<Unit> {
                val crashTask = findPendingTask()
                if (crashTask != null) processPendingTask(crashTask, this)
                release()
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

    }

    private fun processPendingTask(task: InsightTask, dao: CrashTaskDao) {
        Logger.i("Insight", "send is_crash:${task.type} report logfile:${task.logPath}")
        val app = FrodoInsight
        // A task whose id is already in taskIds is marked with status 1 and saved without being
        // sent.
        if (app.taskIds.contains(task.id)) {
            task.setTaskStatus(1)
            dao.update(task)
            return
        }
        try {
            // The log upload happens only for type 1 tasks that have no logUrl yet, and only if
            // the logPath file exists.
            if (task.type == 1 && task.detail?.logUrl.isNullOrEmpty()) {
                val logFile = task.logPath.takeIf { !it.isNullOrEmpty() && File(it).exists() }
                    ?.let { File(it) }
                // The tid is created once and persisted, so retries reuse it. If creation fails,
                // tid stays null and the log upload is skipped, but the report is still sent.
                if (task.tid.isNullOrEmpty()) {
                    try {
                        val createdTid = try {
                            app.createUploadTask(
                                3, app.did, app.customInfo.optLong(InsightHeader.UserId.name, 0L),
                                app.customInfo.optString("channel"), task.summary
                            )
                        } catch (throwable: Throwable) {
                            throwable.printStackTrace()
                            null
                        }
                        if (!createdTid.isNullOrEmpty()) {
                            task.tid = createdTid
                            dao.update(task)
                        }
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                }
                val tid = task.tid
                if (tid != null) {
                    Logger.i(
                        "Insight",
                        "start upload log file.".plus(" tid:${tid}").plus(" lf:${logFile}")
                    )
                    if (logFile != null) {
                        // Blocks the current thread until the upload returns.
                        val logUrl = runBlocking { InsightAppLogProc.uploadCrashLog(tid, logFile) }
                        task.detail?.logUrl = logUrl
                        dao.update(task)
                    }
                }
            }
            if (FrodoInsight.isUploadForced()) {
                val crashDetail = task.detail
                if (crashDetail != null) {
                    val hprofPath = crashDetail.hprofUrl
                    if (hprofPath != null) {
                        try {
                            // A value starting with "http" is treated as already uploaded, so
                            // retries do not upload it again. If the upload throws, hprofUrl stays
                            // empty in memory and the later report update saves it that way.
                            if (!hprofPath.startsWith("http")) {
                                crashDetail.hprofUrl = ""
                                val uploadFile =
                                    FrodoInsight.uploader.upload(
                                        File(hprofPath),
                                        InsightAppLogProc.buildHprofRemotePath(
                                            "tailor",
                                            task.name
                                        ),
                                        false,
                                        CrashLogUploadListener()
                                    )
                                crashDetail.hprofUrl = uploadFile
                                dao.update(task)
                            }
                        } catch (throwable: Throwable) {
                            throwable.printStackTrace()
                        }
                    }
                }
            } else {
                // When uploads are not forced, any stored heap path is dropped before reporting.
                task.detail?.hprofUrl = ""
            }
            task.json.let { report ->
                val reportId = report.optString("report_id")
                Logger.i("Insight", "prepare report:${reportId} ")
                // Status 1 is set only after crashReport returns. A failure goes to the outer
                // catch, which leaves the status unchanged and counts a retry.
                runBlocking {
                    InsightApi.instance.crashReport(report)
                    task.setTaskStatus(1)
                    dao.update(task)
                    Logger.i("Insight", "runBlocking->updateTask[${reportId}]")
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            task.retryCount++
            dao.update(task)
        }

        // The next sync is scheduled whatever the outcome, including the early return path being
        // skipped.
        InsightSync.scheduleSync(InsightSync.syncPeriodMillis)
    }

    /**
     * Only logs upload progress and the final result JSON; it has no effect on the upload itself.
     */
    class CrashLogUploadListener : FileUploader.Listener {
        override fun onProgress(totalSize: Long, currentSize: Long) {
            Logger.i("Insight", "totalSize:${totalSize} currentSize:${currentSize}")
        }

        override fun onComplete(result: JSONObject) {
            Logger.i("Insight", "onComplete:${result} ")
        }
    }
}
