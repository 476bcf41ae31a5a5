/*
 * Keeps the day's pull record in memory and writes it back as JSON after each change. refreshFlag
 * must run first to load the stored record; until then every check sees an empty record.
 * markPulled stamps today, recordPushReceived counts a pulled push that arrived, and the has*
 * checks compare the record's day with today's local date. Every method synchronizes on the
 * object, so concurrent callers share one consistent record.
 */
package unnamed

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.util.pull.PushShowFlagData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The day's record of pulled pushes (PushShowFlagData), kept as JSON in the common preferences:
 * the day the daily pull was counted, how many pulled pushes arrived that day and when the last
 * one arrived.
 */
object PushShowFlagStore {
    private const val KEY_PUSH_SHOW_FLAG = "key_push_show_flag"

    /**
     * Pulled pushes shown on one day at most; the worker stops fetching once this many arrived.
     */
    private const val MAX_PULL_PER_DAY = 3

    /**
     * The in-memory copy; it starts empty and refreshFlag replaces it.
     */
    private var flag = PushShowFlagData()

    /**
     * Local date in the device time zone. Locale.US keeps the string stable across device
     * languages, and a new formatter per call avoids sharing SimpleDateFormat across threads.
     */
    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    private fun save() {
        ActivityUtils.getSharedPreferences(MagaSharedPreferences.Common).edit()
            .putString(KEY_PUSH_SHOW_FLAG, JsonUtil.toJson(flag)).apply()
    }

    /**
     * Reloads the stored record; a record from an earlier day keeps its day but counts no pushes
     * for today.
     */
    @Synchronized
    fun refreshFlag() {
        val json = ActivityUtils.getSharedPreferences(MagaSharedPreferences.Common)
            .getString(KEY_PUSH_SHOW_FLAG, null)
        flag = try {
            // Missing, empty or unparsable JSON all fall back to a fresh record instead of
            // failing.
            if (json.isNullOrEmpty()) PushShowFlagData() else JsonUtil.fromJson(json, PushShowFlagData::class.java)
        } catch (e: Exception) {
            PushShowFlagData()
        }
        // The reset count is not saved here; the stored record changes at the next save.
        if (flag.date != today()) {
            flag.dataPullCount = 0
        }
    }

    /**
     * True once the daily pull has been counted today.
     */
    @Synchronized
    fun hasPulledToday(): Boolean = flag.date == today()

    @Synchronized
    fun markPulled() {
        // Stamps only the day and leaves the count as it is.
        flag.date = today()
        save()
    }

    @Synchronized
    fun hasReachedPullLimit(): Boolean = flag.date == today() && flag.dataPullCount >= MAX_PULL_PER_DAY

    /**
     * Counts a pulled push for today and notes when it arrived.
     */
    @Synchronized
    fun recordPushReceived() {
        // A day change since the last load restarts the count. A count of 3 stamped yesterday
        // becomes 1 after this call.
        if (flag.date != today()) {
            flag.date = today()
            flag.dataPullCount = 0
        }
        flag.dataPullCount++
        flag.lastTimeMills = System.currentTimeMillis()
        save()
    }

    /**
     * True when a pulled push arrived today.
     */
    @Synchronized
    fun hasShown(): Boolean = flag.date == today() && flag.dataPullCount > 0
}
