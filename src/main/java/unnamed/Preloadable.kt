/*
 * Preloader calls these on each scroll: the two counts bound the window and the batch,
 * itemMeetConditions filters positions, and preload runs once per chosen row.
 */
package unnamed

/**
 * An adapter whose coming rows a [Preloader] can warm up: how far below the last visible row to
 * look, how many rows to preload at a time, which rows qualify, and the preload itself.
 */
interface Preloadable {
    fun maxUnderItemNum(): Int

    fun preloadLength(): Int

    fun itemMeetConditions(position: Int): Boolean

    fun preload(position: Int)
}
