/*
 * Reads the next event time of the current thread's event loop, and builds a blocking loop bound
 * to the calling thread.
 */
package unnamed

import kotlinx.coroutines.BlockingEventLoop

public fun currentEventLoopDelay(): Long =
  ThreadLocalEventLoop.currentOrNull()?.nextEventTime() ?: Long.MAX_VALUE

public fun createEventLoop(): EventLoop = BlockingEventLoop(Thread.currentThread())
