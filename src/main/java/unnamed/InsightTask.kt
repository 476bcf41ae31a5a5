/*
 * Room entity for the CrashTask table whose column names differ from the property names, so
 * queries must use the columns, for example is_crash for type and report_count for retryCount.
 * tid, retryCount and reported are the mutable fields, so a row can be changed after it is
 * created. json assembles the upload body, and the companion converts the device and detail
 * objects to and from JSON with one shared Moshi instance and its two adapters.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import cn.melbezo.frodo.insight.entity.CrashDetail
import cn.melbezo.frodo.insight.entity.InsightDevice
import cn.melbezo.frodo.insight.moshi.MoshiAdapter
import com.squareup.moshi.Moshi
import org.json.JSONObject

/**
 * A crash report waiting to be sent (type 1), or the note that the app started well (type 0):
 * the device, the crash detail, its kind (summary), cause (report) and stack pattern, the log
 * upload task (tid) and log file, when it happened (ct, seconds), how often sending failed and
 * whether it was reported.
 */
@Entity(tableName = "CrashTask")
class InsightTask(
    @PrimaryKey
    @ColumnInfo(name = "key")
    val id: String,
    @ColumnInfo(name = "is_crash")
    val type: Int,
    @ColumnInfo(name = "device")
    val deviceInfo: InsightDevice,
    @ColumnInfo(name = "detail")
    val detail: CrashDetail?,
    @ColumnInfo(name = "crash_type")
    val summary: String,
    @ColumnInfo(name = "crash_desc")
    val report: String,
    @ColumnInfo(name = "crash_code")
    val pattern: String,
    @ColumnInfo(name = "task_id")
    var tid: String?,
    @ColumnInfo(name = "log_path")
    val logPath: String?,
    @ColumnInfo(name = "ct")
    val ct: Long,
    @ColumnInfo(name = "report_count")
    var retryCount: Int,
    @ColumnInfo(name = "reported", defaultValue = "0")
    var reported: Int
) {
    val name: String
        get() = id

    /**
     * This only writes the reported field; the stored row changes only through a separate database
     * update.
     */
    fun setTaskStatus(status: Int) {
        reported = status
    }

    /**
     * The crash report as the server takes it: the device fields, then the report's own.
     */
    val json: JSONObject
        get() = JSONObject(deviceToJson(deviceInfo)).apply {
            // Report keys are put after the device fields, so on a shared key the report's value
            // wins.
            put("report_id", id)
            put("is_crash", type)
            put("crash_type", summary)
            put("crash_desc", report)
            put("crash_code", pattern)
            // detail is nested as a JSON object, not a string, and is left out when it is null.
            detailToJson(detail)?.let { put("detail", JSONObject(it)) }
            // A null tid drops task_id, since JSONObject.put with null removes the key.
            put("task_id", tid)
            put("ct", ct)
        }

    companion object {
        private val moshi = Moshi.Builder().add(MoshiAdapter).build()
        private val deviceAdapter = moshi.adapter(InsightDevice::class.java)
        private val detailAdapter = moshi.adapter(CrashDetail::class.java)

        @JvmStatic
        fun deviceToJson(device: InsightDevice): String = deviceAdapter.toJson(device)

        /**
         * The !! throws when the adapter yields null, for example for the text "null".
         */
        @JvmStatic
        fun deviceFromJson(json: String): InsightDevice = deviceAdapter.fromJson(json)!!

        @JvmStatic
        fun detailToJson(detail: CrashDetail?): String? = detail?.let { detailAdapter.toJson(it) }

        @JvmStatic
        fun detailFromJson(json: String?): CrashDetail? = json?.let { detailAdapter.fromJson(it) }
    }
}
