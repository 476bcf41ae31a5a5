/*
 * Opens a named trace section when constructed and ends it on close.
 */
package unnamed

import com.facebook.systrace.Systrace

class TraceSection(name: String) : AutoCloseable {
    init { Systrace.beginSection(0L, name) }

    override fun close() {
        Systrace.endSection(0L)
    }
}
