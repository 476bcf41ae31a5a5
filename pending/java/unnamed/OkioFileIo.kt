/*
 * Exposes files, streams and sockets as Sink and Source objects, adds buffering wrappers and a
 * sink that discards data, all by forwarding to JvmOkio or CommonOkio. Buffering is a separate
 * step: wrap the raw sink or source from these calls with buffer().
 */
package unnamed

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket

@Throws(FileNotFoundException::class)
fun fileSink(file: File): Sink = JvmOkio.fileSink(file)

@Throws(FileNotFoundException::class)
fun File.source(): Source = JvmOkio.source(this)

fun OutputStream.sink(): Sink = JvmOkio.sink(this)

@Throws(IOException::class)
fun Socket.sink(): Sink = JvmOkio.sink(this)

/**
 * JvmOverloads also emits a one-argument form for Java callers, which does not append.
 */
@JvmOverloads
@Throws(FileNotFoundException::class)
fun File.sink(
  append: Boolean = false
): Sink = JvmOkio.sink(this, append)

fun Sink.buffer(): BufferedSink = CommonOkio.buffer(this)

fun Source.buffer(): BufferedSource = CommonOkio.buffer(this)

fun blackHole(): Sink = CommonOkio.blackhole()

fun InputStream.source(): Source = JvmOkio.source(this)

@Throws(IOException::class)
fun Socket.source(): Source = JvmOkio.source(this)

fun AssertionError.isAndroidGetsocknameError(): Boolean =
  JvmOkio.isAndroidAssertionError(this)
