/*
 * Exposes RxJava's shared io scheduler and one main scheduler built once. main hands each action
 * to Handler.post on the main Looper, so it always runs on a later main-thread pass and never
 * inline.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import rx.Scheduler

/**
 * The RxJava schedulers of the network code: io for blocking work, main for the main thread.
 */
object Schedulers {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val main: Scheduler = rx.schedulers.Schedulers.from { mainHandler.post(it) }

    @JvmStatic
    fun io(): Scheduler = rx.schedulers.Schedulers.io()

    @JvmStatic
    fun main(): Scheduler = main
}
