/*
 * Schedules the unique periodic PushShow work that runs PushShowWorker, and cancels it when
 * checked during a night window. Scheduling uses KEEP, so repeated calls leave an already-enqueued
 * request in place. Cancellation targets the same unique name.
 */
package unnamed

import unnamed.AppContext
import android.os.Handler
import android.os.Looper
import androidx.work.WorkManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import com.garnenix.us.maga.util.pull.PushShowWorker
import java.util.Calendar
import java.util.concurrent.TimeUnit

object PushShowScheduler {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    fun schedulePeriodicWork() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED) // 需要网络
            .setRequiresBatteryNotLow(true) // 电量不能过低
            .build()

        // Repeats every 3 hours once constraints allow; the tag matches the unique work name.
        val periodicWork = PeriodicWorkRequest.Builder(PushShowWorker::class.java, 3L, TimeUnit.HOURS)
            .setConstraints(constraints)
            .addTag("PushShow")
            .build()

        WorkManager.getInstance(AppContext.get())
            .enqueueUniquePeriodicWork(
                "PushShow",
                ExistingPeriodicWorkPolicy.KEEP,
                periodicWork
            )
    }

    fun scheduleCheckDelayed(){
        // Runs the hour check 2000 ms later on the main looper.
        mainHandler.postDelayed({cancelOutsideHours()},2000)
    }

    @JvmStatic
    fun cancelOutsideHours() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        // Hours 22 to 23 and 0 to 7 cancel: 07:59 has hour 7 and cancels, while 08:00 does not.
        if (hour >= 22 || hour <= 7) {
            cancelWork()
        }
    }

    fun cancelWork() {
        WorkManager.getInstance(AppContext.get())
            .cancelUniqueWork("PushShow")
    }
}
