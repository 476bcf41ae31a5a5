/*
 * Manages one unique periodic WorkManager job named PullPush that runs PullPushWorker every three
 * hours, and only when the network is connected and the battery is not low. Scheduling, cancelling
 * and restarting all use that unique name, and each of them logs failures instead of throwing.
 */
package unnamed

import unnamed.AppContext

import androidx.work.WorkManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest

import com.garnenix.us.maga.util.pull.PullPushWorker

import java.util.concurrent.TimeUnit

object PullPushScheduler {

    @JvmStatic
    fun schedulePullPush() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        val workRequest = PeriodicWorkRequest.Builder(
            PullPushWorker::class.java,
            3, TimeUnit.HOURS
        )
            .setConstraints(constraints)
            .addTag("PullPush")
            .build()

        try {
            // KEEP leaves an already enqueued PullPush job untouched, so repeated calls neither
            // reset its timing nor replace its constraints.
            WorkManager.getInstance(AppContext.get())
                .enqueueUniquePeriodicWork(
                    "PullPush",
                    ExistingPeriodicWorkPolicy.KEEP,
                    workRequest
                )
        } catch (t: Throwable) {
            DebugLogUtil.d(t)
        }
    }

    @JvmStatic
    fun restartPullPush() {
        // Cancelling first is what lets the new request take effect, since scheduling alone would
        // keep the existing job under KEEP.
        cancelPullPush()
        schedulePullPush()
    }

    @JvmStatic
    fun cancelPullPush() {
        try {
            // Only Exception is caught here, while scheduling catches any Throwable.
            WorkManager.getInstance(AppContext.get()).cancelUniqueWork("PullPush")
        } catch (e: Exception) {
            DebugLogUtil.d(e)
        }
    }
}
