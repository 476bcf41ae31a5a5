/*
 * Runs ping through ProcessBuilder on a single background thread, so a ping and a trace queued
 * together run one after the other. traceRoute repeats one-packet pings with a rising TTL and
 * reads the replying address from each output; ping returns the raw output of three pings. Both
 * get the host from hostOf first.
 */
package unnamed

import android.net.Uri
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern

/**
 * Ping and route trace of a URL's host with the system ping tool, run one at a time on a
 * background thread; each result comes back through the callback on that thread.
 */
object NetworkDiagnostics {

    fun interface Callback<T> {
        fun onResult(result: T)
    }

    private const val MAX_HOPS = 30

    /**
     * One thread serves every call, so a trace of up to 30 pings delays whatever is queued behind
     * it.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Captures the hex digits, dots and colons after "From" or "from", where ping names the hop or
     * host that answered.
     */
    private val fromPattern = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+)")

    /**
     * The output of three pings, or null when the URL has no host or ping could not run.
     */
    @JvmStatic
    fun ping(url: String?, callback: Callback<String?>) {
        executor.execute {
            val host = hostOf(url)
            // Waits at most 2 seconds for each of the 3 replies; a URL with no host skips ping and
            // passes null.
            callback.onResult(if (host == null) null else run("ping", "-c", "3", "-W", "2", host))
        }
    }

    /**
     * One line per hop, "ttl ip" ("ttl *" for a hop that did not answer), up to the host itself
     * or 30 hops; each hop is found with a single ping limited to that many hops.
     */
    @JvmStatic
    fun traceRoute(url: String?, callback: Callback<String>) {
        executor.execute {
            val result = StringBuilder()
            val host = hostOf(url)
            if (host != null) {
                for (ttl in 1..MAX_HOPS) {
                    // -t limits the packet to ttl hops, so ttl 1 reaches only the first hop; a
                    // ping that cannot start ends the trace with the lines found so far.
                    val output = run("ping", "-c", "1", "-W", "1", "-t", ttl.toString(), host) ?: break
                    val matcher = fromPattern.matcher(output)
                    // A "bytes from" line means the host itself replied, which ends the loop after
                    // this hop's line.
                    val reached = output.contains("bytes from")
                    // With no address in the output, such as after the 1-second wait runs out, the
                    // hop is written as, for example, "3 *".
                    result.append(ttl).append(' ')
                        .append(if (matcher.find()) matcher.group(1) else "*").append('\n')
                    if (reached) break
                }
            }
            callback.onResult(result.toString())
        }
    }

    /**
     * Null for a null or empty URL, or for one whose parsed host is missing or empty.
     */
    private fun hostOf(url: String?): String? =
        if (url.isNullOrEmpty()) null else Uri.parse(url).host?.takeIf { it.isNotEmpty() }

    /**
     * The command's output, or null when it could not be started.
     */
    private fun run(vararg command: String): String? {
        return try {
            // Error output is merged in, so ping's error messages come back as the result instead
            // of null.
            val process = ProcessBuilder(*command).redirectErrorStream(true).start()
            // Reads to the end before waitFor, so a full output pipe cannot hold the process up;
            // the exit code is ignored.
            val output = BufferedReader(InputStreamReader(process.inputStream)).use { it.readText() }
            process.waitFor()
            output
        } catch (e: Exception) {
            null
        }
    }
}
