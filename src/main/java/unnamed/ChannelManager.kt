/*
 * A compile-time constant, so Kotlin and Java callers inline its value.
 */
package unnamed

/**
 * The distribution channel that this build of the app is published through.
 */
object ChannelManager {
    const val channel: String = "dev"
}
