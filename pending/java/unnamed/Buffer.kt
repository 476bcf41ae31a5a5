/*
 * Creates a Buffer sink and wraps sources and sinks in buffered implementations.
 */
package unnamed

fun createBuffer(): Sink = Buffer()

fun Source.toBufferedSource(): BufferedSource = BufferedSourceImpl(this)

fun Sink.toBufferedSink(): BufferedSink = BufferedSinkImpl(this)
