/*
 * Everything launched with this context shares one SupervisorJob, so a failing child leaves its
 * siblings running.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Default context for app-wide background work: the IO dispatcher under a supervisor job.
 */
object CoroutineDefaults {
    val context: CoroutineContext = SupervisorJob() + Dispatchers.IO
}
