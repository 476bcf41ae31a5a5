// Stand-in for the repackaged xCrash's XCrash (no artifact serves this repackaged copy): the charset its logs are written in.
package cn.melbezo.frodo.insight.crash.xcrash

import java.nio.charset.Charset

object XCrash {
    @JvmField
    val CharSet: Charset = Charsets.UTF_8
}
