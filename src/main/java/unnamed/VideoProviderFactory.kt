/*
 * Keeps at most one shared provider, built lazily and marked reusable, and makes a fresh,
 * non-reusable one on each createPlayer call. Every getter alias ends in getProvider and every
 * creator alias ends in createPlayer, so each group acts alike. onPageVisible and refresh only
 * pause the shared player, and do nothing when none exists.
 */
package unnamed

/**
 * Hands out video players: one shared, reusable player for the feeds (under all its names), which
 * is released when the app goes to the background or the main screen closes and set up again when
 * next asked for, and new players for screens that play on their own (the media screen, a link
 * preview, a gif page).
 */
object VideoProviderFactory {

    /**
     * Null until first asked for, and null again after release.
     */
    private var shared: VideoProvider? = null

    /**
     * The object itself, for Java code that wants an instance.
     */
    @JvmStatic
    val instance: VideoProviderFactory
        get() = this

    /**
     * The shared player, built on first use.
     */
    @JvmStatic
    fun getProvider(): VideoProvider =
        shared ?: VideoProvider().apply { setReusable(true) }.also { shared = it }

    /**
     * Java sees this getter as the static sharedProvider().
     */
    @get:JvmStatic
    @get:JvmName("sharedProvider")
    val provider: VideoProvider
        get() = getProvider()

    @JvmStatic
    fun provider(): VideoProvider = getProvider()

    @JvmStatic
    fun getPlayer(): VideoProvider = getProvider()

    @JvmStatic
    fun player(): VideoProvider = getProvider()

    @JvmStatic
    fun currentPlayer(): VideoProvider = getProvider()

    @JvmStatic
    fun obtainPlayer(): VideoProvider = getProvider()

    /**
     * A new player of its own, released when its view leaves the window.
     */
    @JvmStatic
    fun createPlayer(): VideoProvider = VideoProvider()

    @JvmStatic
    fun createProvider(): VideoProvider = createPlayer()

    @JvmStatic
    fun createDispatcher(): VideoProvider = createPlayer()

    /**
     * A page without feed videos came into view: the shared player stops playing.
     */
    @JvmStatic
    fun onPageVisible() {
        shared?.pause()
    }

    @JvmStatic
    fun refresh() = onPageVisible()

    /**
     * Frees the shared player; the next call for it builds a new one.
     */
    @JvmStatic
    fun release() {
        shared?.release()
        shared = null
    }
}
