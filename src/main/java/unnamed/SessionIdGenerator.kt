/*
 * A random UUID with its dashes removed: 32 lowercase hex characters.
 */
package unnamed

import java.util.UUID

/**
 * Ids for app sessions, unique across processes and devices.
 */
object SessionIdGenerator {
    @JvmStatic
    fun generate(): String = UUID.randomUUID().toString().replace("-", "")
}
