/*
 * Calls VideoProviderFactory.getPlayer() only for its side effect; the returned player is not
 * kept.
 */
package unnamed

/**
 * Work done ahead when the app comes to the foreground, so that the first screens do not wait for
 * it: the shared video player, which is released when the app goes to the background, is set up
 * again.
 */
object WarmupHelper {
    @JvmStatic
    fun run() {
        VideoProviderFactory.getPlayer()
    }
}
