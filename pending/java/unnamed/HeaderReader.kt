/*
 * Collects lines into a lenient Headers builder until an empty line, charging each line against
 * one shared budget.
 */
package unnamed

/**
 * Reads a blank-line-terminated sequence of header lines from [source].
 */
class HeaderReader(private val source: BufferedSource) {
    /**
     * Decreases by each line's character count, excluding the terminator, so the limit spans all
     * the lines read.
     */
    var headerLimit = HEADER_LIMIT.toLong()
    fun readHeaders(): Headers {
        val result: Headers.Builder = Headers.Builder()
        while (true) {
            val line = readLine()
            if (line.length == 0) break
            result.addLenient(line)
        }
        return result.build()
    }

    fun readLine(): String {
        val line = source.readUtf8LineStrict(headerLimit)
        headerLimit -= line.length.toLong()
        return line
    }

    companion object {
        private const val HEADER_LIMIT = 262144
    }
}
