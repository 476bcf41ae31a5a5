/*
 * Keeps a push stored from the moment it arrives until its notification is shown, and tells the
 * background worker when to stay away. savePending stamps the start of a job and stores the push;
 * removePending deletes the push and clears the stamp; isDoingTheJob reads the stamp;
 * getPendingData is the worker's way into the store. A save without a matching remove leaves the
 * push stored and the stamp set until its minute runs out.
 */
package unnamed

import android.os.SystemClock
import com.garnenix.us.maga.util.pull.data.PendingPushData
import com.garnenix.us.maga.util.pull.data.PushNotShowDbService

/**
 * Pushes received but not shown yet. A push is stored before its notification is built and
 * removed once it is shown, so a push lost on the way is shown later by PushShowWorker.
 */
object PendingPushManager {
    /** How long a push being shown keeps PushShowWorker away from the stored pushes. */
    private const val JOB_TIMEOUT = 60 * 1000L

    /**
     * 0 means no push is being shown; volatile lets a worker thread see the latest stamp.
     */
    @Volatile
    private var jobStartedAt = 0L

    fun savePending(msgId: String, pushData: String) {
        // The stamp comes before the store write, so the worker already keeps off while the push
        // is being stored.
        jobStartedAt = SystemClock.elapsedRealtime()
        PushNotShowDbService.add(msgId, pushData)
    }

    fun removePending(msgId: String) {
        PushNotShowDbService.delete(msgId)
        // The stamp is cleared only after the delete.
        jobStartedAt = 0L
    }

    /**
     * True while a push is being shown, until it is removed or its time is up.
     */
    fun isDoingTheJob(): Boolean {
        // The stamp is read once, so the zero check and the subtraction use the same value.
        val startedAt = jobStartedAt
        // A job stamped at 10,000 ms still counts at 69,999 but not at 70,000, so a push that was
        // never removed stops blocking the worker after a minute.
        return startedAt > 0L && SystemClock.elapsedRealtime() - startedAt < JOB_TIMEOUT
    }

    /**
     * The oldest stored push that has not expired; expired ones are dropped first.
     */
    fun getPendingData(): PendingPushData? {
        PushNotShowDbService.updateLastShown()
        return PushNotShowDbService.findPending()
    }
}
