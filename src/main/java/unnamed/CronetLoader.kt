/*
 * One install task is kept and shared, guarded by the object's lock in load and getInstallTask.
 * load waits on the task outside the lock. Unlike load, getInstallTask returns a failed task as it
 * is instead of restarting it.
 */
package unnamed

import android.content.Context
import com.google.android.gms.net.CronetProviderInstaller
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Installs the Cronet provider from Google Play services for the video cache. load blocks until
 * the install ends, so it must not run on the main thread.
 */
object CronetLoader {
    /**
     * Read and replaced only while holding the object's lock.
     */
    private var installTask: Task<Void>? = null

    /**
     * Starts the install, or again after a failed one, and waits for it. A failure is only
     * logged; isLoaded then stays false.
     */
    fun load(context: Context) {
        val task = synchronized(this) {
            val current = installTask
            // A task still running is shared, so concurrent callers wait on the same install.
            if (current == null || (current.isComplete && !current.isSuccessful)) {
                CronetProviderInstaller.installProvider(context).also { installTask = it }
            } else {
                current
            }
        }
        try {
            // Waiting outside the lock lets other callers pick up the same task meanwhile.
            Tasks.await(task)
        } catch (e: Exception) {
            Logger.error("CronetLoader", e)
        }
    }

    /**
     * Asks the installer directly, so the answer does not depend on installTask.
     */
    fun isLoaded(): Boolean = CronetProviderInstaller.isInstalled()

    /**
     * The latest install, started here when there is none yet.
     */
    @Synchronized
    fun getInstallTask(context: Context): Task<Void> =
        installTask ?: CronetProviderInstaller.installProvider(context).also { installTask = it }
}
