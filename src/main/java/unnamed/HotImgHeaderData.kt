package unnamed

/**
 * The full-width header row at the top of the hot image grid.
 */
class HotImgHeaderData
