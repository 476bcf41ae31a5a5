/*
 * Contract for opening an okio Sink, which may throw IOException, and for a release call.
 */
package unnamed

import java.io.IOException
import okio.Sink

interface SinkProvider {
    @Throws(IOException::class)
    fun openSink(): Sink
    fun release()
}
