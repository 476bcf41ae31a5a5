/*
 * media3 load error policy: connection drops are retried every second with no limit, and other
 * errors are retried with a growing delay until minLoadRetryCount is reached.
 */
package unnamed

import androidx.media3.common.C
import androidx.media3.datasource.HttpDataSource.HttpDataSourceException
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import kotlin.math.min

/**
 * 重试策略
 * @property minLoadRetryCount Int
 * constructor(minLoadRetryCount: Int)
 */
class RetryPolicy(
    private val minLoadRetryCount: Int
) : DefaultLoadErrorHandlingPolicy(minLoadRetryCount) {

    /**
     * Int.MAX_VALUE for every data type stops the retry count from failing a load, so
     * getRetryDelayMsFor alone decides.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int) = Int.MAX_VALUE

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val message = loadErrorInfo.exception.message

        return if (loadErrorInfo.exception is HttpDataSourceException && message != null && (message == "Unable to connect"
                    || message == "Software caused connection abort")
        ) {
            1000
        } else if (loadErrorInfo.errorCount < minLoadRetryCount) {
            // Linear backoff capped at 5 s: errorCount 1 gives 0 ms, 3 gives 2000 ms, 7 gives 5000
            // ms.
            min((loadErrorInfo.errorCount - 1).toLong() * 1000, 5000L)
        } else {
            // TIME_UNSET tells the loader not to retry this error.
            C.TIME_UNSET
        }
    }
}
