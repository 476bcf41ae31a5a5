/*
 * Turns a crash log, or failing that an emergency string, into a CrashDetail. parse splits the
 * text with headerOf and sectionsOf, then picks the cause by crash mode and takes the usage time
 * from the header. It fills the remaining fields from named sections or from the live process.
 * fromContext builds a detail from the live process alone. The parser holds no state, so one
 * shared instance serves every caller.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.crash.CrashMode
import cn.melbezo.frodo.insight.entity.CrashDetail
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Builds the CrashDetail of a crash from the crash handler's log: header lines "Key: 'value'"
 * followed by sections, each a "name:" line and its text up to the next blank line.
 */
class CrashDetailParser private constructor() {

    /**
     * Reads the log file, or emergency when the file cannot be read; null when neither is there.
     * The cause is the crashing stack: the Java stack trace, the native backtrace, or the main
     * thread of an ANR.
     */
    fun parse(mode: CrashMode, logPath: String?, emergency: String?): CrashDetail? {
        // A missing or unreadable file falls through to emergency; with neither, there is nothing
        // to report.
        val text = readLog(logPath) ?: emergency ?: return null
        if (text.isBlank()) return null
        val sections = sectionsOf(text)
        // When the chosen section or the main thread is absent, the whole log becomes the cause.
        val cause = when (mode) {
            CrashMode.Native -> sections["backtrace"]
            CrashMode.ANR -> mainThreadOf(text)
            else -> sections["java stacktrace"]
        } ?: text
        // Without both header times, the value is the elapsed-realtime clock minus
        // FrodoInsight.startTimeMillis, measured at parse time rather than at the crash.
        val usageTime = usageTimeOf(headerOf(text))
            ?: SystemClock.elapsedRealtime() - FrodoInsight.startTimeMillis
        // Only memory info prefers the log over live values. Custom info is rebuilt from its text,
        // so the detail holds a separate JSON object.
        return CrashDetail(
            cause.trim(),
            usageTime,
            text,
            sections["logcat"],
            sections["other threads"]?.let { JSONObject().put("other_threads", it) },
            storageInfo(),
            activePage(sections["foreground"]),
            JSONObject(FrodoInsight.customInfo.toString()),
            sections["memory info"]?.let { JSONObject().put("memory_info", it) } ?: memoryInfo(),
            tasksOf(FrodoInsight.context),
            null,
            null
        )
    }

    /**
     * A detail of the process as it is now, for a crash whose log could not be read.
     */
    fun fromContext(context: Context): CrashDetail {
        // No log is read here, so memory and tasks reflect the process now, with tasks taken from
        // the given context.
        return CrashDetail(
            "",
            SystemClock.elapsedRealtime() - FrodoInsight.startTimeMillis,
            "",
            null,
            null,
            storageInfo(),
            activePage(null),
            JSONObject(FrodoInsight.customInfo.toString()),
            memoryInfo(),
            tasksOf(context),
            null,
            null
        )
    }

    private fun readLog(logPath: String?): String? {
        if (logPath.isNullOrEmpty()) return null
        return try {
            // A path that is not a regular file, or any read error, gives null so parse can fall
            // back.
            File(logPath).takeIf { it.isFile }?.readText()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * "Key: 'value'" lines before the first blank line.
     */
    private fun headerOf(text: String): Map<String, String> {
        val header = HashMap<String, String>()
        for (line in text.lineSequence()) {
            if (line.isBlank()) {
                // Blank lines before the header are skipped; the first blank line after it ends
                // the header.
                if (header.isNotEmpty()) break else continue
            }
            val colon = line.indexOf(": '")
            if (colon > 0 && line.endsWith("'")) {
                // colon + 3 skips the colon, the space and the opening quote, and the closing
                // quote is dropped: Mode: 'x1' maps Mode to x1.
                header[line.substring(0, colon)] = line.substring(colon + 3, line.length - 1)
            }
        }
        return header
    }

    /**
     * Section name (without its colon) to its text.
     */
    private fun sectionsOf(text: String): Map<String, String> {
        val sections = HashMap<String, String>()
        var name: String? = null
        val body = StringBuilder()
        var previousBlank = true
        for (line in text.lines()) {
            if (name == null) {
                // A name line must follow a blank line (or open the log), end with a colon and not
                // be indented, so indented stack frames are never taken as names.
                if (previousBlank && line.endsWith(":") && !line.startsWith(" ") && !line.startsWith("\t")) {
                    name = line.dropLast(1)
                    body.setLength(0)
                }
            } else if (line.isBlank()) {
                // A section's text stops at its first blank line. A later section with the same
                // name replaces the earlier one; one running to the end of the log is kept below.
                sections[name] = body.toString()
                name = null
            } else {
                body.append(line).append('\n')
            }
            previousBlank = line.isBlank()
        }
        if (name != null) sections[name] = body.toString()
        return sections
    }

    /**
     * The block of the thread named "main" in an ANR trace.
     */
    private fun mainThreadOf(text: String): String? {
        val start = text.indexOf("\"main\"")
        if (start < 0) return null
        // The block runs from the quoted name to the first empty line after it, or to the end of
        // the text.
        val end = text.indexOf("\n\n", start)
        return if (end < 0) text.substring(start) else text.substring(start, end)
    }

    /**
     * Milliseconds from the process start to the crash, from the header's 'Start time' and
     * 'Crash time'.
     */
    private fun usageTimeOf(header: Map<String, String>): Long? {
        // The pattern needs a numeric zone offset such as +0000; header times 5.250 seconds apart
        // give 5250.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        return try {
            // A missing key returns null at once; text that does not parse throws and is caught
            // below.
            val start = format.parse(header["Start time"] ?: return null)
            val crash = format.parse(header["Crash time"] ?: return null)
            if (start == null || crash == null) null else crash.time - start.time
        } catch (e: Exception) {
            null
        }
    }

    private fun storageInfo(): JSONObject {
        val json = JSONObject()
        try {
            // On failure the object stays empty or keeps what was put before the error.
            val stat = StatFs(Environment.getDataDirectory().path)
            json.put("data_total", stat.totalBytes)
            json.put("data_free", stat.availableBytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    private fun memoryInfo(): JSONObject {
        val runtime = Runtime.getRuntime()
        // Heap limit, heap currently reserved and the free part of it, all in bytes.
        return JSONObject()
            .put("java_max", runtime.maxMemory())
            .put("java_total", runtime.totalMemory())
            .put("java_free", runtime.freeMemory())
    }

    /**
     * The screen in front, and whether the app was in the foreground when the log says so.
     */
    private fun activePage(foreground: String?): JSONObject {
        val json = JSONObject()
        ActivityTracker.getTopActivity()?.let { json.put("activity", it.javaClass.name) }
        foreground?.trim()?.takeIf { it.isNotEmpty() }?.let { json.put("foreground", it) }
        return json
    }

    /**
     * The app's tasks, each with its top activity and the number of activities in it.
     */
    private fun tasksOf(context: Context): JSONObject {
        val tasks = JSONArray()
        try {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // appTasks lists only this app's tasks. An error keeps the tasks read so far, and the
            // key is still returned.
            for (task in manager.appTasks) {
                val info = task.taskInfo
                tasks.put(
                    JSONObject()
                        .put("top", info.topActivity?.className ?: "")
                        .put("count", info.numActivities)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return JSONObject().put("app_tasks", tasks)
    }

    companion object {
        @JvmStatic
        val instance = CrashDetailParser()
    }
}
