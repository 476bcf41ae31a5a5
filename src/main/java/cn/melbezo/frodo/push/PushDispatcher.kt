/*
 * Hands every submitted Runnable to one single-thread executor, so tasks run in submission order
 * on one background thread and never overlap; getInstance always returns the same dispatcher and
 * so the same thread.
 */
package cn.melbezo.frodo.push

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Runs background work one task at a time on its own thread.
 */
class PushDispatcher private constructor() : Executor {

    private val executor = Executors.newSingleThreadExecutor()

    override fun execute(command: Runnable) {
        executor.execute(command)
    }

    companion object {
        private val instance = PushDispatcher()

        @JvmStatic
        fun getInstance(): PushDispatcher = instance
    }
}
